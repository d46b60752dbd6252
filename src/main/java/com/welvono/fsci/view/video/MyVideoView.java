package com.welvono.fsci.view.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.welvono.fsci.controller.util.Logger;

import java.io.IOException;

/**
 * VideoView driving its own MediaPlayer, with zoom and drag support used for cropping.
 */
public class MyVideoView extends VideoView implements MediaController.MediaPlayerControl
{
    /**
     * Drag offsets in pixels, added to the centred margins in onMeasure. They persist after a drag
     * ends, so the next drag continues from the current position.
     */
    private float deltaX = 0;
    private float deltaY = 0;
    private float baseDeltaX;
    private float baseDeltaY;
    private boolean cropping;
    /**
     * -1 means auto-fit, which covers the screen without shrinking below native size. Any other
     * value replaces the computed scale, including values below 1.
     */
    private float zoom = -1;
    private float touchStartX;
    private float touchStartY;
    /**
     * openVideo does nothing while this is null, so it must be called again once the surface
     * exists.
     */
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    /**
     * Reset to false by every openVideo. While it is false, start and seekTo are only recorded,
     * and the getters return defaults.
     */
    boolean prepared;
    MediaController mediaController = null;
    MediaPlayer.OnCompletionListener completionListener = null;
    MediaPlayer.OnPreparedListener preparedListener = null;
    int bufferPercent = 0;
    MediaPlayer.OnErrorListener errorListener = null;
    /**
     * Spec values replayed through measure() on each drag step and zoom change, so the margins are
     * recomputed.
     */
    int measureHeight;
    boolean startRequested;
    int measureWidth;
    MotionEvent lastEvent;
    /**
     * Non-null while a drag is in progress. Only the first DOWN of a gesture records the start
     * point.
     */
    MotionEvent downEvent = null;
    private Uri videoUri = null;
    int videoWidth = 0;
    int videoHeight = 0;
    int seekPosition;
    boolean touchIntercepted;

    /**
     * Constructor.
     */
    public MyVideoView(final Context context)
    {
        super(context);
        initVideoView();
    }

    public MyVideoView(final Context context, final AttributeSet attr, final int defStyle)
    {
        super(context, attr, defStyle);
        initVideoView();
    }

    public MyVideoView(final Context context, final AttributeSet attr)
    {
        this(context, attr, 0);
        initVideoView();
    }

    /**
     * Scales the video so that it covers the screen (or uses the zoom level when set)
     * and positions it with the current drag offsets.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Example: a 640x480 video on a 1080x1920 screen gives ratios 1.6875 and 4.0. The scale is
        // 4.0, so the size is 2560x1920 and leftMargin is (1080-2560)/2 = -740 plus deltaX.
        // Negative margins push the overflow off screen, which is the crop.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0)
        {
            if ( videoWidth * height  > width * videoHeight )
            {
                height = width * videoHeight / videoWidth;
            }
            else if ( videoWidth * height  < width * videoHeight )
            {
                width = height * videoWidth / videoHeight;
            }

            final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            final int screenWidth = display.getWidth();
            final int screenHeight = display.getHeight();

            final float activityVideoWidthToScreenWidthRatio = (float)screenWidth / videoWidth;
            final float activityVideoHeightToScreenHeigthRatio = (float)screenHeight / videoHeight;
            float activityVideoWidthToVideoHeightToDestroyRatio = Math.max(activityVideoWidthToScreenWidthRatio,
                    activityVideoHeightToScreenHeigthRatio);
            // The scale never drops below 1, so auto-fit never shrinks the video below its native
            // size.
            activityVideoWidthToVideoHeightToDestroyRatio = Math.max(activityVideoWidthToVideoHeightToDestroyRatio, 1);
            if (zoom != -1f)
                activityVideoWidthToVideoHeightToDestroyRatio = zoom;

            final float w = videoWidth * activityVideoWidthToVideoHeightToDestroyRatio;
            final float h = videoHeight * activityVideoWidthToVideoHeightToDestroyRatio;

            // The parent must be a RelativeLayout; other layout params make this cast throw.
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams )getLayoutParams();
            lparams.height = (int) h;
            lparams.leftMargin = (int) (screenWidth-w)/2 + (int) deltaX;
            lparams.topMargin = (int) (screenHeight-h)/2 + (int) deltaY;
            lparams.width = (int) w;
            // setLayoutParams requests another layout pass. The size computed here is also
            // returned, so the measured size and the params agree.
            setLayoutParams(lparams);

            height = (int) h;
            width = (int) w;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Resolve adjusted size.
     *
     * @param desiredSize
     *      Desired size.
     * @param measureSpec
     *      Measure Spec
     * @return
     *      Adjusted size.
     */
    @Override
    public int resolveAdjustedSize(int desiredSize, int measureSpec)
    {
        int result = desiredSize;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode)
        {
            case MeasureSpec.UNSPECIFIED:
                /*
                 * Parent says we can be as big as we want. Just don't be larger
                 * than max size imposed on ourselves.
                 */
                result = desiredSize;
                break;

            case MeasureSpec.AT_MOST:
                /*
                 * Parent says we can be as big as we want, up to specSize.
                 * Don't be larger than specSize, and don't be larger than the
                 * max size imposed on ourselves.
                 */
                result = Math.min(desiredSize, specSize);
                break;

            case MeasureSpec.EXACTLY:
                // No choice. Do what we are told.
                result = specSize;
                break;

            default:
            {
                break;
            }
        }
        return result;
    }

    /**
     * Intialize the video view.
     */
    private void initVideoView()
    {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        // Older Android versions need push buffers for MediaPlayer to draw into the surface; newer
        // versions ignore this.
        getHolder().setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is needed for onKeyDown to receive key presses.
        requestFocus();
    }

    /**
     * Set the video path.
     *
     * @param path
     *      Videop path.
     */
    @Override
    public void setVideoPath(String path)
    {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Set the video URI.
     *
     * @param uri
     *      Video Uri.
     */
    @Override
    public void setVideoURI(final Uri uri)
    {
        videoUri = uri;
        // A pending start and seek belong to the previous video, so they are cleared before
        // opening the new one.
        startRequested = false;
        seekPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Stop the video playback.
     */
    @Override
    public void stopPlayback()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Open the video
     */
    final void openVideo()
    {
        if (videoUri == null || surfaceHolder == null)
        {
            return;
        }

        // Request to pause currently playing media
        Intent pauseIntent = new Intent("com.android.music.musicservicecommand");
        pauseIntent.putExtra("command", "pause");
        getContext().sendBroadcast(pauseIntent);

        // Reset media player
        if (mediaPlayer != null)
        {
            // The previous player is released before a new one is created, so only one player
            // holds the surface and decoder.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        try
        {
            // Create new media player
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            prepared = false;
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);

            final SharedPreferences pSharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Cropping always loops so the preview keeps running. Otherwise pLoopVideo decides,
            // defaulting to true.
            if (cropping)
                mediaPlayer.setLooping(true);
            else
                mediaPlayer.setLooping(pSharedPref.getBoolean("pLoopVideo", true));
            // pMuteVideo defaults to false. Muting sets both channels to 0 but keeps playback
            // running.
            if (pSharedPref.getBoolean("pMuteVideo", false))
            {
                mediaPlayer.setVolume(0, 0);
            }

            bufferPercent = 0;
            // The data source and display must be set before prepareAsync, or preparation has
            // nothing to decode or draw into.
            mediaPlayer.setDataSource(getContext(), videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; the prepared listener fires later.
            mediaPlayer.prepareAsync();
            attachMediaController();
        }
        catch (IOException ex)
        {
            // Open failures are logged and reported to the error listener. prepared stays false,
            // so start and seekTo keep being deferred.
            Logger.error("Unable to open content: " + videoUri, ex);
            if (errorListener != null)
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        catch (IllegalArgumentException ex)
        {
            Logger.error("Unable to open content: " + videoUri, ex);
            if (errorListener != null)
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Set Media Controller.
     *
     * @param controller
     *      MediaPlayer controller.
     */
    @Override
    public void setMediaController(MediaController controller)
    {
        if (mediaController != null)
        {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    /**
     * Attach media controller.
     */
    private void attachMediaController()
    {
        if (mediaPlayer != null && mediaController != null)
        {
            mediaController.setMediaPlayer(this);
            // The controller anchors on the parent when there is one, so it is placed relative to
            // the container rather than the scaled video.
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            // The controller is enabled only if the player was already prepared when this ran.
            mediaController.setEnabled(prepared);
        }
    }

    /**
     * Set the Prepared Listener.
     *
     * @param listener
     *          On prepared listener.
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        // The listener is only stored. The MediaPlayer always gets the internal listeners from
        // openVideo.
        preparedListener = listener;
    }

    /**
     * Set the Completion Listener.
     *
     * @param listener
     *      On Completion Listener.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        completionListener = listener;
    }

    /**
     * Set Error Listener.
     *
     * @param listener
     *      On Error Listener.
     */
    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        errorListener = listener;
    }

    // ************************************************************************
    // Customization
    // ************************************************************************

    /**
     * Intercept touch events.
     *
     * @param ev
     *      Motion Event to process.
     * @return
     *      If the motion event is intercepted. False otherwise.
     */
    public boolean interceptTouchEvent(MotionEvent ev)
    {
        Logger.debug("onInterceptTouchEvent");
        boolean result = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            Logger.debug("onInterceptTouchEvent : down");
            // A repeated DOWN without an UP keeps the original start point and base offsets.
            if (downEvent == null)
            {
                downEvent = ev;
                touchStartX = downEvent.getRawX();
                touchStartY = downEvent.getRawY();
                baseDeltaX = deltaX;
                baseDeltaY = deltaY;
            }
            lastEvent = ev;
            touchIntercepted = false;
            measure(measureWidth, measureHeight);
        }
        else
        {
            if (touchIntercepted)
            {
                result = true;
            }
            else
            {
                if (ev.getAction() == MotionEvent.ACTION_MOVE)
                {
                    Logger.debug("onInterceptTouchEvent : move");
                    if (lastEvent != null)
                    {
                        final float dX = ev.getRawX() - touchStartX;
                        final float abX = Math.abs(dX);
                        final float dY = ev.getRawY() - touchStartY;
                        final float abY = Math.abs(dY);
                        final float px = Math.max(abX, abY);

                        deltaX = dX + baseDeltaX;
                        deltaY = dY + baseDeltaY;
                    }
                    lastEvent = ev;
                    measure(measureWidth, measureHeight);
                }
                else
                {
                    if (ev.getAction() == MotionEvent.ACTION_UP)
                    {
                        Logger.debug("onInterceptTouchEvent : up");
                        // The offsets are kept, so the video stays where it was dropped. CANCEL
                        // also clears lastEvent, so MOVE events stop updating until the next DOWN.
                        downEvent = null;
                        measure(measureWidth, measureHeight);
                    }
                    else
                    {
                        if (ev.getAction() == MotionEvent.ACTION_CANCEL)
                        {
                            Logger.debug("onInterceptTouchEvent : cancel");
                            downEvent = null;
                            lastEvent = null;
                            measure(measureWidth, measureHeight);
                        }
                        else
                        {
                            measure(measureWidth, measureHeight);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Handle touch events.
     *
     * @param ev
     *      Motion event to process.
     * @return
     *      If the event was processed properly.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        // In cropping mode every touch drives the drag and is consumed. Otherwise the controller
        // is toggled and the touch is not consumed.
        if (cropping)
        {
            interceptTouchEvent(ev);
            result = true;
        }
        else
        {
            // Handle media controller
            if (prepared && mediaPlayer != null && mediaController != null)
                toggleMediaController();
        }
        return result;
    }

    /**
     * Handle trackball motion events.
     *
     * @param ev
     *      Motion event to process.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev)
    {
        if (prepared && mediaPlayer != null && mediaController != null)
        {
            toggleMediaController();
        }
        return false;
    }

    /**
     * Handle key press events.
     *
     * @param keyCode
     *      Key code for the pressed key.
     * @param event
     *      Description of key event.
     * @return
     *      Boolean to indicate if the pressed key event has been properly processed or not.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back, volume, menu and call keys skip the controller handling and go straight to the
        // default handler.
        if (prepared && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL
                && mediaPlayer != null && mediaController != null)
        {
            // The headset button toggles play and pause and consumes the key.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
            {
                if (mediaPlayer.isPlaying())
                {
                    pause();
                    mediaController.show();
                }
                else
                {
                    start();
                    mediaController.hide();
                }
                return true;
            }
            else
            {
                toggleMediaController();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggle the Media controller.
     */
    private void toggleMediaController()
    {
        if (mediaController.isShowing())
        {
            mediaController.hide();
        }
        else
        {
            mediaController.show();
        }
    }

    /**
     * Start the media player.
     */
    @Override
    public void start()
    {
        if (mediaPlayer != null && prepared)
        {
            mediaPlayer.start();
            startRequested = false;
        }
        else
        {
            // A start before preparation is recorded in startRequested instead of being dropped.
            startRequested = true;
        }
    }

    /**
     * Pause the media player.
     */
    @Override
    public void pause()
    {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
        // A pause always cancels a pending deferred start, even when nothing is playing.
        startRequested = false;
    }

    /**
     * Get the duration of the media player.
     *
     * @return
     *      Duratin of the media player.
     */
    @Override
    public int getDuration()
    {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1;
    }

    /**
     * Get the current playback position.
     *
     * @return
     *      Current position in milliseconds.
     */
    @Override
    public int getCurrentPosition()
    {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Seek to a prticular time  in the player.
     *
     * @param pos
     *      time in milliseconds to seek.
     */
    @Override
    public void seekTo(int pos)
    {
        if (mediaPlayer != null && prepared)
        {
            mediaPlayer.seekTo(pos);
        }
        else
        {
            // A seek before preparation is stored, and a later call replaces it.
            seekPosition = pos;
        }
    }

    /**
     * Check if the video player is playing.
     *
     * @return
     *      true if playing. false otherwise.
     */
    @Override
    public boolean isPlaying()
    {
        return mediaPlayer != null && prepared ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Get the percentage of video buffered.
     *
     * @return
     *      Percentage buffered.
     */
    @Override
    public int getBufferPercentage()
    {
        // bufferPercent is reset to 0 by each openVideo.
        return mediaPlayer != null ? bufferPercent : 0;
    }

    /**
     * Field initializers run before the constructor body calls initVideoView, so surfaceCallback
     * is non-null when it is registered.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeChangedListener(this);

    MediaPlayer.OnPreparedListener internalPreparedListener = new VideoPreparedListener(this);

    private MediaPlayer.OnCompletionListener internalCompletionListener = new VideoCompletionListener(this);

    private MediaPlayer.OnErrorListener internalErrorListener = new VideoErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new VideoBufferingListener(this);

    SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

    /**
     * Sets cropping mode.
     */
    public void setCropping(boolean cropping)
    {
        // Touch handling changes at once. Forced looping applies only from the next openVideo.
        this.cropping = cropping;
    }

    /**
     * Defines zoom level.
     *
     * @param zoom the zoom level
     */
    public void setZoom(float zoom)
    {
        // Setting -1 returns to auto-fit. measure() applies the new scale and margins immediately.
        this.zoom = zoom;
        measure(measureWidth, measureHeight);
    }

    public float getZoom()
    {
        return zoom;
    }

    /**
     * Get the deltaX.
     *
     * @return
     *      DeltaX.
     */
    public float getDeltaX()
    {
        return deltaX;
    }

    /**
     * Get the deltaY.
     *
     * @return
     *      DeltaY.
     */
    public float getDeltaY()
    {
        return deltaY;
    }
}
