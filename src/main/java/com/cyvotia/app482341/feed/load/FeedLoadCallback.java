package com.cyvotia.app482341.feed.load;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.cache.ErrorMessages;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.StringUtils2;

/**
 * Turns load callbacks into Handler messages for the activity; the handlers read the bundle keys
 * set here.
 */
public final class FeedLoadCallback
    implements ItemCallback
{

    private String url;
    private int view;
    private BaseActivity activity;
    private boolean retryOnFailure;
    private int errorWhat;
    private int successWhat;
    private String section;
    private int sectionView;
    /**
     * Once set, onProgress and onMessage post nothing.
     */
    private boolean cancelled;

    public final void onResult(Object obj, Integer integer)
    {
    }

    public final void onProgress(Object obj, Integer integer)
    {
        Feed feed = (Feed)obj;
        if(!cancelled)
        {
            // Message codes are sent as given; the default applies to failures without a special
            // code.
            int i = 10006;
            // This one result code is routed to 10008 instead of the default.
            if(integer.intValue() == 0x10001110)
            {
                i = 10008;
            }
            if((integer.intValue() & 0x11000000) == 0x1000000)
            {
                i = successWhat;
            } else
            {
                ManagerModule.getLogger().warn((new StringBuilder()).append("Feed load failed with error [").append(ErrorMessages.describe(integer.intValue())).append("]").toString());
                // Only loads created with the flag set trigger the failure handler.
                if(retryOnFailure)
                {
                    ServiceRegistry.getInstance().getActionModule().popAction();
                }
            }
            // FeedLoadedHandler reads url, view and section_view; the error handlers read result,
            // view and section.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("section", section);
            bundle.putInt("view", view);
            bundle.putInt("section_view", sectionView);
            bundle.putInt("result", integer.intValue());
            Message message = new Message();
            message.setData(bundle);
            message.what = i;
            activity.getHandler().sendMessage(message);
            // The title is posted only after a successful load, after the main message.
            if((integer.intValue() & 0x11000000) == 0x1000000)
            {
                Bundle bundle1 = new Bundle();
                // An empty section falls back to the feed title, so feed must be non-null on
                // success.
                bundle1.putString("text", !StringUtils2.isEmpty(section) ? section : ((Feed) (feed)).getTitle());
                Message message1 = new Message();
                message1.setData(bundle1);
                message1.what = 10099;
                activity.getHandler().sendMessage(message1);
            }
        }
    }

    public FeedLoadCallback(BaseActivity baseactivity, String s, String s1, int i, int j, 
            int k, boolean flag)
    {
        cancelled = false;
        activity = baseactivity;
        section = s1;
        url = s;
        view = i;
        // Always the slider, whatever view the caller passed.
        sectionView = R.id.slider;
        successWhat = j;
        errorWhat = k;
        retryOnFailure = flag;
    }

    public final void cancel()
    {
        cancelled = true;
    }

    public final void onMessage(String s)
    {
        if(!cancelled)
        {
            Bundle bundle = new Bundle();
            bundle.putString("text", s);
            Message message = new Message();
            message.setData(bundle);
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }

    /**
     * The cancelled flag is not checked here; the error message is always posted.
     */
    public final void onError(Exception exception, Integer integer)
    {
        onMessage("Error");
        ErrorLogger.log(exception);
        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        bundle.putString("text", ErrorMessages.getMessage(activity, integer.intValue()));
        bundle.putInt("result", integer.intValue());
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }
}
