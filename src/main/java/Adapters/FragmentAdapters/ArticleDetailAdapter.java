/*
 * Pages through an article's media, one ArticleFileFragment per file. The constructor gathers
 * videos and then images into mDataset and builds a fragment for each, so positions in
 * mDatasetFragments line up with positions in mDataset. getCount and getItem then only serve those
 * prebuilt fragments.
 */
package Adapters.FragmentAdapters;

import DataModels.Article;
import DataModels.ArticleFile;

import Fragments.Article.ArticleFileFragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ArticleDetailAdapter extends FragmentPagerAdapter {

    public ArrayList<ArticleFile> mDataset = new ArrayList<>();
    public ArrayList<ArticleFileFragment> mDatasetFragments = new ArrayList<>();

    public ArticleDetailAdapter(@NonNull FragmentManager fm, Article article) {

        super(fm);

        // Either list is null when the article's JSON gives it as null.
        if (article.videos != null)
            mDataset.addAll(article.videos);
        if (article.images != null)
            mDataset.addAll(article.images);

        // With two videos and three images, positions 0 and 1 are the videos, positions 2 to 4 are
        // the images, and getCount returns 5.
        for (ArticleFile articleFile : mDataset)
            mDatasetFragments.add(ArticleFileFragment.newInstance(article, articleFile));
    }

    @Override
    public int getCount() {
        return mDatasetFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mDatasetFragments.get(position);
    }

}
