/*
 * Opens the article detail screen for one article at most once per armed flag. run reads the
 * adapter's shared isOpening flag and clears it, then starts ArticleDetailActivity with the
 * article as the "article" extra.
 */
package app.callbacks;

import Adapters.DataModelAdapters.ArticleAdapter;

import DataModels.Article;

import android.content.Intent;

import ir.welretec.getcooking.ArticleDetailActivity;

public class ArticleOpenRunnable implements Runnable {
    public final ArticleAdapter adapter;
    public final Article article;

    public ArticleOpenRunnable(ArticleAdapter articleAdapter, Article article) {
        this.adapter = articleAdapter;
        this.article = article;
    }

    @Override
    public void run() {
        // When the flag is already false, this run does nothing. Clearing it before startActivity
        // means repeated runs open only one screen until the flag is set true again.
        if (this.adapter.isOpening == false) {
            return;
        }

        this.adapter.isOpening = false;
        Intent intent = new Intent(this.adapter.context, ArticleDetailActivity.class);
        intent.putExtra("article", this.article);
        adapter.context.startActivity(intent);
    }
}
