/*
 * Uses Android's CountDownTimer to count down timeToCheckStatus milliseconds, calling onTick every
 * timeInterval milliseconds, once start() is called.
 */
package app.timer;

import Fragments.Article.ArticleFileFragment;

import android.os.CountDownTimer;

public class ArticleTimer extends CountDownTimer
{
    public ArticleTimer(ArticleFileFragment fragment , long timeToCheckStatus , long timeInterval)
    {
        super(timeToCheckStatus, timeInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }
}
