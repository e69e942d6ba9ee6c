/*
 * Shows one album image full screen inside a layout wrapped by the social action bar helper, using
 * the "url", "feed_url" and "caption" extras of the starting intent. onCreate builds an
 * ImageLoadHandler over the flipper, image and caption views. It then asks the image module's
 * cache for the url, passing an ActivityCallback tied to this activity. Messages with what 10002
 * that reach handleMessage go to that handler. onDestroy recycles the handler's bitmap, and Back
 * from a task root opens MainActivity instead of leaving the app.
 */
package com.cyvotia.app482341.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.album.callbacks.ActivityCallback;
import com.cyvotia.app482341.album.handlers.ImageLoadHandler;
import com.cyvotia.app482341.social.SocializeActionBarHelper;
import com.cyvotia.app482341.tracking.ManagerModule;

public class AlbumImageActivity extends BaseActivity {
    /**
     * Owns the loaded bitmap; created in onCreate and recycled in onDestroy.
     */
    private ImageLoadHandler imageController;
    private ActivityCallback imageLoadListener;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getExtras() returns null when the intent has no extras, so the starting intent must
        // carry them or this line throws.
        final String url = getIntent().getExtras().getString("url");
        final String feedUrl = getIntent().getExtras().getString("feed_url");
        final String caption = getIntent().getExtras().getString("caption");
        SocializeActionBarHelper helper = new SocializeActionBarHelper();
        // The helper inflates album_image_view and returns the root used as content view, so the
        // ids looked up below must exist inside that returned view.
        View parent = helper.showActionBar(this, R.layout.album_image_view,feedUrl,url,caption);

        setContentView(parent);
        final ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        final ImageView image = (ImageView) findViewById(R.id.album_image);
        final TextView captionView = (TextView) findViewById(R.id.album_caption);
        // The flipper starts on its first child.
        flipper.setDisplayedChild(0);

        if (imageController != null) {
            ManagerModule.getLogger().info("Disposing image");
            imageController.recycleBitmap();
        }

        imageController = new ImageLoadHandler(flipper, image, captionView, url, caption);
        imageLoadListener= new ActivityCallback(this);
        // The controller is built before the cache request, since handleMessage forwards messages
        // to it.
        ServiceRegistry.getInstance().getImageModule().getImageCache().request(url, imageLoadListener);
    }

    @Override
    protected final void handleMessage(final Message msg) {
        // Only what 10002 is handled; any other message is ignored.
        switch(msg.what){
            case 10002:
                imageController.handleMessage(this,msg);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate threw before the controller was assigned, hence the check before
        // recycling.
        if (imageController != null) {
            ManagerModule.getLogger().info("Disposing image");
            imageController.recycleBitmap();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When this is the only activity in its task, Back opens MainActivity, finishes this
            // one and returns true to consume the key; otherwise the default handling applies.
            if (isTaskRoot()) {
                //go back to the main activity
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();

                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }
}
