/*
 * Shows one file of an article, either a remote image or a video. A factory sets the article and
 * the file, and the lifecycle methods build the views, restore them after recreation and keep a
 * per-file playback position in shared preferences across pause and resume. For video, playback
 * starts at once unless the auto_play preference is "no", a tap on an overlay toggles play and
 * pause, and a repeating runnable keeps the seek bar and time labels in step with the player.
 * Broadcast receivers pause the video and replay the overlay tap, and a download button hands the
 * file URL to the system DownloadManager.
 */
package Fragments.Article;

import DataModels.Article;
import DataModels.ArticleFile;

import Helpers.HttpProxyCacheServerSingleton;
import Helpers.SharedPrefrence;
import Helpers.ToastHelper;

import Interfaces.VideoViewListener;

import Managers.BroadcastManager;
import Managers.ConfigManager;

import Views.MyVideoView;
import Views.OptimizedImageView;
import Views.TextViewFont;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.danikula.videocache.HttpProxyCacheServer;

import app.timer.ArticleTimer;

import ir.welretec.getcooking.ArticleDetailActivity;
import ir.welretec.getcooking.R;

import java.io.File;

public class ArticleFileFragment extends Fragment {
    /**
     * Set by newInstance and restored from saved state in onCreate and onViewCreated; each branch
     * of onViewCreated reads it.
     */
    public ArticleFile articleFile;
    public FrameLayout backgroundHolder;
    public ImageView pauseButton, playButton, soundButton;

    public View clickableView;
    public MyVideoView videoView;
    public SeekBar seekBar;
    public LinearLayout alertLayout;
    public OptimizedImageView imageView, backgroundImage;
    public ProgressBar progressBar;
    public TextViewFont timePlayedText, fullTimeText;
    public ImageView downloadButton;
    public Uri videoUri;

    /**
     * The prepared player, null until onPrepared runs; updateMuteIcon sets its volume when it is
     * present.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The last playback position in milliseconds, taken by progressUpdater. onPause stores it only
     * when it is above zero, so onResume can seek back to it.
     */
    public int videoPosition;
    public Article article;
    public PermissionReciver permissionReceiver;
    public boolean errorShown = false;

    /**
     * The position chosen by dragging the seek bar, or -1 when no drag is pending.
     * onProgressChanged sets it only for user moves, and onStopTrackingTouch seeks to it and then
     * resets it.
     */
    public int seekProgress = -1;

    /**
     * True once a video source has been set on the player, so a later tap on the overlay only
     * resumes playback instead of loading the source again.
     */
    public boolean videoStarted = false;

    /**
     * Read from the is_use_video_cache config value. When true, the player streams through the
     * local caching proxy instead of the file URL.
     */
    public boolean useVideoCache = false;

    public HttpProxyCacheServer proxyServer;
    /**
     * The proxy address for this file's URL, computed in onViewCreated whether or not caching is
     * enabled.
     */
    public String proxyUrl = "";

    /**
     * Only assigns fields and builds no arguments bundle. onSaveInstanceState writes both objects,
     * so a recreated fragment gets them back from its saved state.
     */
    public static ArticleFileFragment newInstance(Article article, ArticleFile articleFile) {

        ArticleFileFragment fragment = new ArticleFileFragment();

        fragment.articleFile=articleFile;
        fragment.article=article;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position is stored under a key of this file's URL, so each file keeps its own; a
        // restored fragment takes its file from the saved state here. Resetting it here keeps
        // onResume from seeking to a value left by an earlier instance.
        if (savedInstanceState != null) articleFile = (ArticleFile) savedInstanceState.get("articleFile");
        SharedPrefrence.write(getContext(), "video_position" + articleFile.url, "0");

        // creating the receiver for the storage permission broadcast
        permissionReceiver = new PermissionReciver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_video, container, false);
    }
       @Override
    public void onDestroy() {
        super.onDestroy();
       // Pairs with the registration at the end of onViewCreated, so the permission receiver stays
       // active for the fragment's whole life, not only while it is resumed.
       BroadcastManager.unregisterReceiver(getActivity(), permissionReceiver);
    }
    @Override
    public void onPause() {
        super.onPause();
        //un register broadcast receiver
        BroadcastManager.unregisterReceiver(getActivity(), pauseReceiver);
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);

        ((ArticleDetailActivity)getActivity()).pause();
        videoView.pause();
        if(articleFile.isVideo()){
            // For video, the controls are reset half a second after the pause so that only the
            // play button remains visible.
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekBar.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    soundButton.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.GONE);
                }
            },500);
        }
        // Zero means progressUpdater never saw playback advance, so the "0" written in onCreate
        // stays and onResume does not seek.
        if(videoPosition > 0){
            SharedPrefrence.write(getContext(), "video_position" + articleFile.url, "" + videoPosition);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        seekBar.setVisibility(View.INVISIBLE);
        // Reads the millisecond position stored by onCreate or onPause. For example, a stored
        // 45000 seeks the player to 44999 and sets the seek bar to 45000, while 0 leaves both
        // alone.
        int newPosition = Integer.parseInt(SharedPrefrence.read(getContext(), "video_position" + articleFile.url));
        if(newPosition > 0){
            videoView.seekTo(newPosition-1);
            seekBar.setProgress(newPosition);
        }
        //register broadcast receiver to receiver pause video
        BroadcastManager.registerReceiver(getActivity(), pauseReceiver);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both objects go in as Serializable values. onCreate reads articleFile back, and
        // onViewCreated reads both.
        outState.putSerializable("articleFile",articleFile);
        outState.putSerializable("article",article);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the objects written by onSaveInstanceState before any view code below reads
        // them.
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey("article")) {
                this.article = (Article) savedInstanceState.get("article");
            }
            if(savedInstanceState.containsKey("articleFile")) {
                this.articleFile = (ArticleFile) savedInstanceState.get("articleFile");
            }
        }

        imageView = getView().findViewById(R.id.iv);
        videoView = getView().findViewById(R.id.vv);
        seekBar = getView().findViewById(R.id.seekBar);
        pauseButton = getView().findViewById(R.id.ivPause);
        playButton = getView().findViewById(R.id.ivPlay);
        clickableView = getView().findViewById(R.id.vClickable);
        soundButton = getView().findViewById(R.id.ivSound);
        alertLayout = getView().findViewById(R.id.llAlert);
        backgroundImage = getView().findViewById(R.id.ivbg);
        backgroundHolder = getView().findViewById(R.id.bgHolder);
        progressBar = getView().findViewById(R.id.pg);
        downloadButton = getView().findViewById(R.id.ivDownload);
        timePlayedText = getView().findViewById(R.id.tvTimePlayed);
        fullTimeText = getView().findViewById(R.id.tvFullTime);

        // If either storage permission is missing, both are requested with code 1 and nothing
        // downloads now. This fragment's onRequestPermissionsResult only calls super, and
        // PermissionReciver is what reacts to a grant broadcast.
        downloadButton.setOnClickListener(v -> {
            int permissionCheckRead = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheckWrite = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permissionCheckRead != PackageManager.PERMISSION_GRANTED || permissionCheckWrite != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }else{
                downloadVideo();
            }
        });

        // Any stored mute value other than "yes", including none, counts as unmuted and flips to
        // "yes". The key is shared by every file, not kept per file.
        soundButton.setOnClickListener(v -> {
            if("yes".equals(SharedPrefrence.read(getActivity(),"mute"))){
                SharedPrefrence.write(getActivity(),"mute", "no");
            }else{
                SharedPrefrence.write(getActivity(),"mute", "yes");
            }
            updateMuteIcon();
        });

        // Every control starts hidden, and the branches below show only what the file type needs.
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        alertLayout.setVisibility(View.GONE);


        if (articleFile.isImage()) {
            //show image
            backgroundHolder.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageUrl(articleFile.getUrl());
        }

        if (articleFile.isVideo()) {

            // Below Lollipop no playback is attempted. The alert is shown, and the overlay gets an
            // empty click handler so taps do nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //show alert
                alertLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                clickableView.setOnClickListener(v->{
                });
            } else {
                //show video
                videoView.setVisibility(View.VISIBLE);

                //checking to see if we are using video cache or not
                String useCache = ConfigManager.getConfigValue(getContext(), "is_use_video_cache");
                useVideoCache = Boolean.parseBoolean(useCache);
                // The proxy is fetched and its URL built even when caching is off, so proxyUrl is
                // ready for either play path below.
                proxyServer = HttpProxyCacheServerSingleton.getInstance(getActivity());
                proxyUrl = proxyServer.getProxyUrl(articleFile.getUrl());//this gets the url of the proxy server

                // This direct URI is used for uncached playback and as the DownloadManager source.
                videoUri = Uri.parse(articleFile.getUrl());

                String autoPlay = SharedPrefrence.read(getActivity(), "auto_play");

                // auto play
                backgroundImage.setImageUrl(article.cover_image_url);
                backgroundHolder.setVisibility(View.VISIBLE);

                // Autoplay is on unless the preference is exactly "no". The null check runs first,
                // so a missing preference autoplays instead of calling equals on null.
                if(SharedPrefrence.read(getActivity(), "auto_play") == null || !autoPlay.equals("no")) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The cache flag is read from config again just before the source is chosen.
                    useVideoCache = Boolean.parseBoolean(ConfigManager.getConfigValue(getContext(), "is_use_video_cache"));
                    if (useVideoCache) {
                        videoView.setVideoPath(proxyUrl);
                    } else {
                        videoView.setVideoURI(videoUri);
                    }
                    // Marked as started before start(), so the first overlay tap pauses or resumes
                    // instead of setting the source a second time.
                    videoStarted = true;
                    videoView.start();
                }else{
                    progressBar.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }


                // When the video is playing, a tap pauses it and shows the play button. Otherwise,
                // the first tap after a non-autoplay load sets the source and shows the spinner,
                // while later taps briefly show the pause button. In both of those cases the play
                // button hides and the pause button disappears after one second.
                clickableView.setOnClickListener(v -> {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    } else {

                        //video loading start

                        if(!videoStarted){

                            String useCacheValue = ConfigManager.getConfigValue(getContext(), "is_use_video_cache");
                            useVideoCache = Boolean.parseBoolean(useCacheValue);

                            if (useVideoCache) {
                                videoView.setVideoPath(proxyUrl);
                            } else {
                                videoView.setVideoURI(videoUri);
                            }

                            progressBar.setVisibility(View.VISIBLE);
                            videoStarted = true;

                        }else{
                            pauseButton.setVisibility(View.VISIBLE);
                        }

                        videoView.start();

                        playButton.setVisibility(View.GONE);
                        pauseButton.postDelayed(() -> {
                            pauseButton.setVisibility(View.GONE);
                        }, 1000);
                    }
                });

                // A one-element array, so the prepared-listener lambda can assign the timer to a
                // captured local.
                CountDownTimer[] countDownTimer = new CountDownTimer[1];
                // The video view's callbacks drive the controls. A pause hides the seek bar,
                // sound, download and time views and tells the activity to pause; a start shows
                // them and tells it to play.
                videoView.setVideoViewListener(new VideoViewListener() {
                    @Override
                    public void onPause() {
                        seekBar.setVisibility(View.GONE);
                        soundButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        timePlayedText.setVisibility(View.GONE);
                        fullTimeText.setVisibility(View.GONE);

                        ((ArticleDetailActivity) getActivity()).pause();
                    }

                    @Override
                    public void onStart() {
                        seekBar.setVisibility(View.VISIBLE);
                        soundButton.setVisibility(View.VISIBLE);
                        soundButton.setVisibility(View.VISIBLE);
                        timePlayedText.setVisibility(View.VISIBLE);
                        fullTimeText.setVisibility(View.VISIBLE);

                        // The download button appears only when the can_download_videos config
                        // value parses as true.
                        if (Boolean.parseBoolean(ConfigManager.getConfigValue(getContext(), "can_download_videos")))
                            downloadButton.setVisibility(View.VISIBLE);

                        ((ArticleDetailActivity) getActivity()).play();
                    }
                });

                // Runs when the source is ready. It keeps the MediaPlayer, fills the time labels,
                // hides the cover background and starts the progress updates.
                videoView.setOnPreparedListener(player -> {

                    // Duration is in milliseconds, e.g. 125000 -> minutes 2, seconds 5. Seconds are
                    // not padded here; progressUpdater pads them on its first run.
                    countDownTimer[0] = new ArticleTimer(this, videoView.getDuration(), 1000);
                    int minutes = videoView.getDuration() / 60000;
                    int seconds = (videoView.getDuration() / 1000) % 60;
                    timePlayedText.setText("0:00");
                    fullTimeText.setText("" + minutes + ":" + seconds);
                    backgroundHolder.setVisibility(View.GONE);
                    // Stored before updateMuteIcon runs, so the saved mute preference is applied
                    // to this player's volume.
                    mediaPlayer = player;

                    updateMuteIcon();

                    if (videoView.isPlaying()) {
                        //hide play when video was playing
                        seekBar.setVisibility(View.VISIBLE);
                    }

                    //setting seek bar with duration video
                    seekBar.setMax(videoView.getDuration());
                    // The seek bar max equals the duration in milliseconds, so progress values are
                    // player positions. The first update is scheduled one second later.
                    seekBar.postDelayed(progressUpdater, 1000);
                });

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Updates made by progressUpdater are ignored, so only a drag sets the
                        // target.
                        if (fromUser) {
                            seekProgress = progress;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Seeking between pause and start resumes playback from the dragged point,
                        // even if the video was paused before the drag.
                        videoView.pause();
                        videoView.seekTo(seekProgress);
                        videoView.start();
                        seekProgress = -1;
                    }
                });

            }
        }
        // Set for both images and videos. The toast appears once per fragment instance, and
        // returning true marks the error as handled, so VideoView skips its own error handling.
        videoView.setOnErrorListener((mp, what, extra) -> {
            //show some error
            if (!errorShown) {
                ToastHelper.makeTextGrayShort(getContext(), "مشکلی در پخش ویدیو به وجود آمده است، لطفا اینترنت خود را بررسی کنید.");
                errorShown = true;
            }
            return true;
        });
        //registering broadcast receiver for permission
        BroadcastManager.registerReceiver(getActivity(), permissionReceiver);
    }

    /**
     * Builds the file name from title_en with spaces replaced by underscores, then "_" and the
     * file name. For example, "Easy Pasta" and "part1.mp4" give Easy_Pasta_part1.mp4, saved in a
     * subfolder of the public Downloads directory. It downloads videoUri rather than the proxy
     * URL, and any exception only shows an error toast.
     */
    public final void downloadVideo() {
        try {
            String videoName = article.title_en.replace(" ", "_");
            videoName = videoName + "_" + articleFile.name;
            ToastHelper.makeTextGrayShort(getActivity(), "در حال دریافت ویدیو...");
            DownloadManager.Request request = new DownloadManager.Request(videoUri);
            request.setDescription("دریافت ویدیو");   //appears the same in Notification bar while downloading
            request.setTitle(article.title);
            // The notification stays visible during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.allowScanningByMediaScanner();

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + "cookinn" + File.separator + videoName);

            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (Exception e) {
            ToastHelper.makeTextGrayShort(getActivity(), "خطا در دانلود ویدیو");
        }

    }

    public ArticleFile getArticleFile() {
        return articleFile;
    }

    /**
     * Anything other than "yes" means unmuted. Before the player is prepared mediaPlayer is null,
     * so only the icon changes; onPrepared calls this again to apply the volume.
     */
    public final void updateMuteIcon(){
        if("yes".equals(SharedPrefrence.read(getActivity(),"mute"))){
            soundButton.setImageResource(R.drawable.new_mute);
            if(mediaPlayer != null)
                this.mediaPlayer.setVolume(0f,0f);
        }else{
            soundButton.setImageResource(R.drawable.new_unmute);
            if(mediaPlayer != null)
                this.mediaPlayer.setVolume(1f,1f);
        }
    }

    /**
     * After its first run, which comes one second after preparation, it reschedules itself on the
     * seek bar every 500 ms. For example, position 65000 and duration 125000 give 1:05 and 2:05.
     * Each run also records videoPosition for onPause to store.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            //update seek bar progress
            ArticleFileFragment.this.videoPosition = ArticleFileFragment.this.videoView.getCurrentPosition();

            int durationMinutes = ArticleFileFragment.this.videoView.getDuration()/60000;
            String durationSeconds = "" + (ArticleFileFragment.this.videoView.getDuration()/1000)%60;

            int playedMinutes = ArticleFileFragment.this.videoPosition/60000;
            String playedSeconds = "" + (ArticleFileFragment.this.videoPosition/1000)%60;

            // Seconds are zero-padded to two digits, so 5 becomes 05; minutes are not padded.
            if(playedSeconds.length() == 1)
                playedSeconds = "0"+playedSeconds;

            if(durationSeconds.length() == 1)
               durationSeconds = "0"+durationSeconds;

            timePlayedText.setText(""+playedMinutes+":"+playedSeconds);
            fullTimeText.setText(""+durationMinutes+":"+durationSeconds);
            if(seekBar != null)
                seekBar.setProgress(ArticleFileFragment.this.videoView.getCurrentPosition());

            // Posting again keeps the loop going; nothing in this method stops it.
            seekBar.postDelayed(ArticleFileFragment.this.progressUpdater, 500);
        }
    };


    /**
     * Below Lollipop there is no playback, so only the buttons are hidden. For image files nothing
     * happens.
     */
    public void pauseDueSwipe(){

        if(articleFile.isVideo()){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
            }else{
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }

    }

    // broadcast receiver that pauses the video
    public BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent.getAction().equals("gcc_PauseVideo")) {
                    if(articleFile.isVideo()){
                        if(videoView != null)
                            videoView.pause();
                    }

                }
            }
            catch (Exception e) {
            }
        }
    };

    /**
     * Registered from onViewCreated until onDestroy. On the gcc_write_external_storage_granted
     * action it performs a click on the overlay view, which runs the same play or pause toggle as
     * a tap rather than downloadVideo.
     */
    public class PermissionReciver extends BroadcastReceiver {

        public PermissionReciver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("gcc_write_external_storage_granted")) {
                    clickableView.performClick();
                }

            }

    }

}
