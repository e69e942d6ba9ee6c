/*
 * Config source that tries a recent local copy first, then a download from the host, then the
 * bundled asset. It saves each downloaded config as the new local copy. onPrepare must run first
 * to build the local path and remote URL. fromRemote carries the source chosen by openStream over
 * to closeStream.
 */
package com.cyvotia.app482341.config;

import android.content.Context;

import com.cyvotia.app482341.cache.ErrorMessages;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.download.DownloadResult;
import com.cyvotia.app482341.download.Downloader;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource {
   private String cachePath;
   private String remoteUrl;
   private String baseUrl;
   private String buildId;
   /**
    * The default of -1, like any value up to 0, disables the local copy, so every load tries the
    * download first.
    */
   private long maxAgeMinutes = -1;
   private Downloader downloader;
   // Only a config read from the host is written to the local copy.
   private boolean fromRemote;

   public RemoteConfigSource(String assetPath, String baseUrl, String buildId) {
      super(assetPath);
      this.baseUrl = baseUrl;
      this.buildId = buildId;
   }

   public final void setDownloader(Downloader downloader) {
      this.downloader = downloader;
   }

   public final void setMaxAgeMinutes(long maxAgeMinutes) {
      this.maxAgeMinutes = maxAgeMinutes;
   }

   @Override
   public final void onPrepare(Context context) {
      super.onPrepare(context);
      // The local copy's path is the app's files directory, the platform separator, then the asset
      // path.
      this.cachePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetPath();
      // The config.url.root property can replace the default path, and the build id is appended
      // after it.
      this.remoteUrl = this.baseUrl
            + AppProperties.getInstance().getPropertyOrDefault("config.url.root",
                  "/app_manager/edit_app/mashup/get_app_config/?build=") + this.buildId;
   }

   @Override
   public final InputStream openStream(final Context context) throws IOException {
      this.fromRemote = false;
      try {
         ManagerModule.getLogger().debug("Checking local file path for config: " + this.cachePath);
         File file = new File(this.cachePath);
         // Fresh means younger than maxAgeMinutes: with 30 the limit is 30*60*1000 = 1,800,000 ms,
         // so a copy written 20 minutes ago is used.
         if (file.exists() && maxAgeMinutes > 0
               && System.currentTimeMillis() - file.lastModified() < maxAgeMinutes * 60 * 1000) {
            ManagerModule.getLogger().debug("Using local file path for config: " + this.cachePath);
            return new FileInputStream(file);
         } else {
            ManagerModule.getLogger().debug("Checking remote file path for config: " + this.remoteUrl);
            DownloadResult downloadResult = this.downloader.fetch(this.remoteUrl, null);
            // Accepted only when status masked with 0x11000000 equals 0x01000000 (16777216), that
            // is, bit 24 set and bit 28 clear.
            if ((downloadResult.status & 0x11000000) == 16777216) {
               ManagerModule.getLogger().debug("Using remote file path for config: " + this.remoteUrl);
               this.fromRemote = true;
               return downloadResult.stream;
            } else {
               ManagerModule.getLogger()
                     .error(
                           "Live config download failed with result [" + ErrorMessages.getMessage(downloadResult.status)
                                 + "], reverting to default");
               return super.openStream(context);
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
      // Reached when anything above throws, such as a null downloader or an unreadable local file;
      // the error is logged and the bundled asset is used.
      return super.openStream(context);
   }

   @Override
   public final void closeStream(Context context, InputStream stream, JSONObject json) throws IOException {
      super.closeStream(context, stream, json);
      // Writing re-serialises the parsed JSON and updates the file's modification time, which the
      // next openStream checks for freshness.
      if (json != null && this.fromRemote) {
         FileOutputStream fos = null;
         try {
            fos = new FileOutputStream(this.cachePath);
            fos.write(json.toString().getBytes());
            fos.flush();
         } finally {
            if (fos != null)
               fos.close();
         }
      }
   }
}
