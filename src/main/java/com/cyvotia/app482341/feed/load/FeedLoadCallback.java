/*
 * Translates feed-load events into Message objects posted to the activity's handler. onProgress
 * picks the message code from the status flags and packs the url, section, view ids and result
 * into the bundle; on success it also posts a 10099 text message. onError posts an "Error" text
 * message, logs the exception and then posts errorWhat with a localized message. After cancel,
 * onProgress and onMessage post nothing, so a superseded load cannot update the screen.
 */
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

public final class FeedLoadCallback
    implements ItemCallback
{

    private String url;
    private int view;
    private BaseActivity activity;
    /**
     * When true, a failed load pops the last action from the action module.
     */
    private boolean recorded;
    private int errorWhat;
    private int successWhat;
    private String section;
    /**
     * Always R.id.slider; FeedLoadedHandler looks up the refresh and progress views inside it.
     */
    private int sectionView;
    /**
     * Set by cancel and checked before posting progress or text messages.
     */
    private boolean cancelled;

    /**
     * No-op; this callback reacts only to onProgress, onMessage and onError.
     */
    public final void onResult(Object obj, Integer status)
    {
    }

    public final void onProgress(Object obj, Integer status)
    {
        Feed feed = (Feed)obj;
        if(!cancelled)
        {
            // Example: status 0x10001110 gives 10008 and, since it masks to 0x10000000, stays
            // 10008. Status 0x01000000 gives successWhat. Any other failure posts 10006.
            int what = 10006;
            if(status.intValue() == 0x10001110)
            {
                what = 10008;
            }
            if((status.intValue() & 0x11000000) == 0x1000000)
            {
                what = successWhat;
            } else
            {
                ManagerModule.getLogger().warn((new StringBuilder()).append("Feed load failed with error [").append(ErrorMessages.describe(status.intValue())).append("]").toString());
                // A failed load that was recorded in the history is taken off it again.
                if(recorded)
                {
                    ServiceRegistry.getInstance().getActionModule().popAction();
                }
            }
            // Every outcome posts this bundle, so the handler for the chosen code always gets the
            // url, the view ids and the raw result.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("section", section);
            bundle.putInt("view", view);
            bundle.putInt("section_view", sectionView);
            bundle.putInt("result", status.intValue());
            Message message = new Message();
            message.setData(bundle);
            message.what = what;
            activity.getHandler().sendMessage(message);
            if((status.intValue() & 0x11000000) == 0x1000000)
            {
                Bundle bundle1 = new Bundle();
                // The section text takes precedence; the feed title is used only when StringUtils2
                // reports the section as empty.
                bundle1.putString("text", !StringUtils2.isEmpty(section) ? section : feed.getTitle());
                Message message1 = new Message();
                message1.setData(bundle1);
                message1.what = 10099;
                activity.getHandler().sendMessage(message1);
            }
        }
    }

    /**
     * successWhat and errorWhat are message codes. FeedLoader passes 10001 or 10003 for success
     * and 10006 for errors.
     */
    public FeedLoadCallback(BaseActivity activity, String url, String section, int view, int successWhat, 
            int errorWhat, boolean recorded)
    {
        cancelled = false;
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.view = view;
        sectionView = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.recorded = recorded;
    }

    public final void cancel()
    {
        cancelled = true;
    }

    /**
     * Posts a 10099 message whose bundle holds only "text", unless the load was cancelled.
     */
    public final void onMessage(String text)
    {
        if(!cancelled)
        {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            Message message = new Message();
            message.setData(bundle);
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }

    public final void onError(Exception exception, Integer status)
    {
        // The text message respects cancel, but the errorWhat message below is posted even after
        // cancel.
        onMessage("Error");
        ErrorLogger.log(exception);
        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        // The bundle carries both the localized text and the raw status code.
        bundle.putString("text", ErrorMessages.getMessage(activity, status.intValue()));
        bundle.putInt("result", status.intValue());
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }
}
