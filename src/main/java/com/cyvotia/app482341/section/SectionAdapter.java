/*
 * Supplies the rows of the section list: one row per configured module, showing its name and, when
 * one is set, an icon loaded from the app's tabbar_images assets. Rows are recycled through a
 * ViewHolder stored as the view tag, so each getView call must overwrite both the title and the
 * image.
 */
package com.cyvotia.app482341.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.config.ModuleConfig;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;

    private List items;

    public SectionAdapter(Activity activity) {

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Copies the module configs once, in the map's iteration order; modules added later do not
        // appear until a new adapter is built, and row positions index this copy.
        this.items = new ArrayList(ServiceRegistry.getInstance().getConfigModule().getConfig().getModules().values());

    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to one module only while this copy
        // is unchanged.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder cached in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sectionIcon);
            holder.title = (TextView) convertView.findViewById(R.id.sectionName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ModuleConfig mc = (ModuleConfig) items.get(position);
        holder.title.setText(mc.getName());

        if (mc.getIcon() != null) {
            // For an icon "news.png" this opens the asset "tabbar_images/news.png".
            String assetPath = "tabbar_images" + "/" + mc.getIcon();
            InputStream iconStream = null;
            try {
                iconStream = activity.getAssets().open(assetPath);

                // Load image as a Bitmap
                Bitmap bitmap = BitmapFactory.decodeStream(iconStream);
                holder.imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                ErrorLogger.log(e);
            } finally {
                if(iconStream != null) {
                    try {
                        iconStream.close();
                    } catch (IOException e) {
                        ErrorLogger.log(e);
                    }
                }
            }

        } else {
            // A recycled row may still show the previous module's icon.
            holder.imageView.setImageBitmap(null);
        }
        convertView.setTag(holder);
        return convertView;
    }
}
