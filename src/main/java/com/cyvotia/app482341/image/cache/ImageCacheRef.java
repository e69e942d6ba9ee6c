/*
 * Holds one remote image as a small scaled thumbnail in memory, backed by two disk files: the
 * full-size bitmap and a copy with a "_thumb" suffix. When the owning ImageCache's decoder fetches
 * the image, loadFromProvider saves the full bitmap, scales it, writes the thumbnail and then
 * recycles the full bitmap. checkStatus instead rebuilds the thumbnail from whatever files are
 * already on disk. setProvider must be called before loadFromProvider, which dereferences
 * provider.
 */
package com.cyvotia.app482341.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.cache.remote.RemoteCachePersistable;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.image.decode.BitmapResult;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.ui.SafeBitmapDrawable;
import com.cyvotia.app482341.util.BitmapUtils;
import com.cyvotia.app482341.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An object which references a bitmap thumbnail.
 *
 */
public final class ImageCacheRef extends RemoteCachePersistable {
    
    /**
     * These are the target size for BitmapUtils.scaleBitmap; the factory overwrites them from the
     * image.thumbnail properties.
     */
    private int thumbWidth = 100;
    private int thumbHeight = 100;
    private ImageCache provider;
    
    /**
     * This is the only bitmap kept in memory, and isLoaded is true only while it is non-null and
     * not recycled.
     */
    private Bitmap thumbnail;

    private SafeBitmapDrawable drawable;
    
    /**
     * This holds the size of the last full-size bitmap decoded, filled in by updateDimensions.
     */
    private IntPair dimensions;
    
    /**
     * Decodes the full-size file again on every call instead of reusing the thumbnail, and returns
     * null when the file is missing or decoding fails.
     */
    public final SafeBitmapDrawable loadDrawable(Context ctx) {
        Bitmap bitmap = loadBitmapFromDisk(ctx);
        if (bitmap != null) {
            return new SafeBitmapDrawable(ServiceRegistry.getInstance().getDisplayModule().getResources(), bitmap);
        } else {
            return null;
        }
    }
    
    /**
     * Returns null until a thumbnail exists. Once built, the drawable is kept even if checkStatus
     * later replaces the thumbnail; only remove clears it.
     */
    public final SafeBitmapDrawable getDrawable() {
        if (this.drawable == null) {
            // create drawable from thumbnail
            if (thumbnail != null) {
                drawable = new SafeBitmapDrawable(ServiceRegistry.getInstance().getDisplayModule().getResources(), thumbnail);
            }
        }
        return drawable;
    }
    
    /**
     * IOException and OutOfMemoryError are logged and turned into a null return. On success, the
     * dimensions are updated as a side effect.
     */
    private final Bitmap loadBitmapFromDisk(Context context) {
        File f = getFile(context);
        Bitmap bitmap = null;
        if (f.exists()) {
        	try {
                ManagerModule.getLogger().info("Loading image from disk");
        		bitmap = BitmapUtils.decodeFile(f);
        		updateDimensions(bitmap);
			} catch (IOException e) {
			    ErrorLogger.log(e);
			} catch (OutOfMemoryError e) {
			    ErrorLogger.log(e);
			}
        }
        return bitmap;
    }
    
    @Override
    public synchronized final boolean save(Context context) throws IOException {
        return writeThumbnail(context);
    }
    
    private File thumbnailFile(Context context) {
    	return new File(getFile(context).getAbsolutePath() + "_thumb");
    }
    
    private boolean writeThumbnail(Context context) throws IOException {
    	if (thumbnail != null) {
    		File f = thumbnailFile(context);
        	// An existing thumbnail file is never overwritten, and true is still returned in that
        	// case.
        	if (!f.exists()) {
        		OutputStream out = null;
        		try {
        			if (thumbnail == null) {
        				ManagerModule.getLogger().error("Thumbnail is null, but CANNOT BE!");
        				return false;
        			}
        			// PNG is lossless, so the quality value 90 has no effect on the output.
        			thumbnail.compress(Bitmap.CompressFormat.PNG, 90, (out = new FileOutputStream(f)));
        		} finally {
            		if (out != null) out.close();
            	}
        	}
        	return true;
        } else {
            return false;
        }
    }
    
    /**
     * Writes only if the file does not exist yet. It returns false only when the file is missing
     * and bitmap is null; otherwise it returns true, including when the file already existed.
     */
    private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File f = getFile(context);
        boolean ret = true;
        if (!f.exists()) {
            if (bitmap != null) {
                OutputStream out = null;
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, (out = new FileOutputStream(f)));
                    ret = true;
                } finally {
                    if (out != null) out.close();
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }
    
    @Override
    public final boolean isLoaded() {
        return thumbnail != null && !thumbnail.isRecycled();
    }

    @Override
    public synchronized final boolean remove(Context context, boolean deleteFile) {
        // The bitmap is recycled to free its pixels at once, and drawable is dropped because it
        // wraps that recycled bitmap.
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
    	drawable = null;
        // The thumbnail file is deleted only when deleteFile is true.
        if (deleteFile) {
        	File f = thumbnailFile(context);
        	if (f.exists()) {
        		f.delete();
        	}
        }
        return super.remove(context, deleteFile);
    }
    
    @Override
    protected final int checkStatus(Context context) {
        // This is the success flag; each failure branch below replaces it with its own flag value.
        int ret = 16777233;
        File f = thumbnailFile(context);
        try {
            // The full bitmap is decoded even when a thumbnail file exists, which refreshes the
            // dimensions; the finally block then recycles it.
            Bitmap bmp = loadBitmapFromDisk(context);
            try {
                if (f.exists()) {
                    this.thumbnail = BitmapUtils.decodeFile(f);
                } else if (bmp != null) {
                    // scale the bitmap
                    thumbnail = BitmapUtils.scaleBitmap(bmp, thumbWidth, thumbHeight);
                    // write thumbnail to disk
                    writeThumbnail(context);
                } else {
                	// Neither a thumbnail file nor a readable full-size file exists, so a failure
                	// flag is returned.
                	ret = 268435457;
                }
            } finally {
            	// done with bitmap
            	if (bmp != null) {
            		bmp.recycle();
            	}
            }
        } catch (IOException e) {
            // This catches IOException from decoding or writing the thumbnail file.
            ret = 268435473;
            ErrorLogger.log(e);
        } catch (OutOfMemoryError e) {
        	ret = 268435472;
        	ErrorLogger.log(e);
        }
        return ret;
    }
    
    @Override
    protected final int loadFromProvider(Context context, ItemCallback callback) {
        int ret;
        // Without a decoder, no fetch is attempted and a dedicated flag is returned.
        if (provider.getDecoder() != null) {
            ManagerModule.getLogger().info("Loading image from provider");
            BitmapResult result = (BitmapResult) provider.getDecoder().load(this, callback);
            // The decoder's flags become the result; only an IOException while saving overrides
            // them.
            ret = result.getFlags();
            if (result.getBitmap() != null) {
                Bitmap bitmap = null;
                try {
                    bitmap = result.getBitmap();
                    if (bitmap != null) {
                    	updateDimensions(bitmap);
                        try {
                            // The order matters because the finally block recycles this bitmap, so
                            // saving and scaling must happen first. If saveBitmap throws, the
                            // thumbnail is neither built nor written.
                            saveBitmap(context, bitmap);
                            this.thumbnail = BitmapUtils.scaleBitmap(bitmap, thumbWidth, thumbHeight);
                            writeThumbnail(context);
                        } catch (IOException e) {
                        	ret = 268435473;
                            ErrorLogger.log(e);
                        }
                    }
                } finally {
                    // The full-size bitmap is recycled after use, leaving the thumbnail as the
                    // in-memory copy.
                    if (bitmap != null) bitmap.recycle();
                }
            }
        } else {
        	ret = 268435713;
        }
        return ret;
    }

    protected final void setProvider(ImageCache provider) {
        this.provider = provider;
    }
    
    public final void setThumbWidth(int width) {
    	thumbWidth = width;
    }
    
    public final void setThumbHeight(int height) {
    	thumbHeight = height;
    }

    /**
     * Never returns null; if no bitmap has been decoded yet, a fresh IntPair is created.
     */
    public final IntPair getDimensions() {
    	if (dimensions == null) {
    		dimensions = new IntPair();
    	}
    	return dimensions;
    }
    
    private final void updateDimensions(Bitmap bm) {
    	if (bm != null) {
    		if (dimensions == null) {
    			dimensions = new IntPair();
    		}
    		dimensions.first = bm.getWidth();
    		dimensions.second = bm.getHeight();
    	}
    }
}
