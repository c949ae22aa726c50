package com.galsario.galsario.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnImageLoadListener;

import java.io.File;

/**
 * 图片加载工具类
 * 
 * 该类封装了图片加载相关的功能，基于Glide图片加载库实现。
 * 提供了多种不同场景下的图片加载方法，包括普通图片、头像、
 * 错误占位图、加载状态回调以及图片文件下载等功能。
 * 
 */
public class ImageLoader {

    /**
     * 加载普通图片
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL地址
     * @param placeId 占位图资源ID
     * @param view 目标ImageView控件
     */
    public static void loadImage(Context context, String url, int placeId, ImageView view) {
        try {
            // The call is wrapped so that a failing Glide.with() or load does not crash the
            // caller. The view then keeps whatever it showed before.
            Glide.with(context)
                    .load(url)
                    .error(placeId)
                    .crossFade()
                    .into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 加载图片
     * 注意：当前实现与普通加载方法相同
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL地址
     * @param placeId 占位图资源ID
     * @param view 目标ImageView控件
     */
    public static void loadImageFade(Context context, String url, int placeId, ImageView view){
        try {
            Glide.with(context)
                    .load(url)
                    .error(placeId)
                    .crossFade()
                    .into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 加载图片
     * 注意：当前实现中未应用圆形裁剪效果，与普通加载方法相同
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL地址
     * @param placeId 占位图资源ID
     * @param view 目标ImageView控件
     */
    public static void loadImageCircle(Context context, String url, int placeId, ImageView view){
        try {
            Glide.with(context)
                    .load(url)
                    .error(placeId)
                    .crossFade()
                    .into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 加载图片
     * 注意：当前实现中未应用圆角效果，与普通加载方法相同
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL地址
     * @param placeId 占位图资源ID
     * @param view 目标ImageView控件
     */
    public static void loadImageRounded(Context context, String url, int placeId, ImageView view){
        try {
            Glide.with(context)
                    .load(url)
                    .error(placeId)
                    .crossFade()
                    .into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 加载图片
     * 与普通加载方法不同，请求上使用 dontAnimate() 而非 crossFade() 选项
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL地址
     * @param placeId 占位图资源ID
     * @param view 目标ImageView控件
     */
    public static void loadGifImage(Context context, String url, int placeId, ImageView view){
        try {
            // This differs from loadImage only in calling dontAnimate() instead of crossFade(). Any caller that
            // routes here gets that option.
            Glide.with(context)
                    .load(url)
                    .error(placeId)
                    .dontAnimate()
                    .into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 加载带错误占位图的图片
     * 当图片加载失败时，会显示错误占位图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL地址
     * @param placeId 占位图资源ID
     * @param view 目标ImageView控件
     */
    public static void loadImageWithError(Context context, String url, int placeId, ImageView view){
        try {
            // The same placeId is passed to both placeholder() and error(), so a single drawable covers both of
            // those roles.
            Glide.with(context)
                    .load(url)
                    .placeholder(placeId)
                    .error(placeId)
                    .crossFade()
                    .into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 加载带加载状态回调的图片
     * 加载失败时回调 onLoadFailed，加载成功时回调 onLoaded
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL地址
     * @param placeId 占位图资源ID
     * @param view 目标ImageView控件
     * @param listener 加载状态监听器，可为空
     */
    public static void loadImageWithCallback(Context context, String url,
                                             int placeId, ImageView view, OnImageLoadListener listener){
        try {
            // If Glide.with() or the load throws, the listener is never called, because the catch
            // below only logs.
            Glide.with(context)
                    .load(url)
                    .error(placeId)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // The listener may be null, so both callbacks check it. Inside the
                            // anonymous class it must stay effectively final.
                            if (listener != null) {
                                // A failed load calls onLoadFailed(), not onLoaded(), as the class
                                // comment states. Callers rely on this mapping, so keep it as is.
                                listener.onLoadFailed();
                            }
                            // Returning false leaves the failure unhandled here, so the request
                            // goes on with its normal result for the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (listener != null) {
                                // A successful load calls onLoaded(). This also fires when the
                                // image comes from the memory cache.
                                listener.onLoaded();
                            }
                            // Returning false lets Glide set the resource on the view itself.
                            // Returning true would leave the view without the image.
                            return false;
                        }
                    })
                    .into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 构建缩略图URL
     * 根据指定的尺寸参数构建适合的图片URL
     * 
     * @param url 原始图片URL
     * @param width 期望的宽度
     * @param height 期望的高度
     * @param isScale 传给URL构建方法的标记
     * @return 处理后的图片URL
     */
    public static String buildThumbnailUrl(String url, int width, int height, boolean isScale) {
        // The flag is passed straight through. What the resized URL looks like, and how null or
        // empty URLs are handled, is up to ImageUrlHelper.fitUrl.
        return ImageUrlHelper.fitUrl(url, width, height, isScale);
    }
    
    /**
     * 加载头像图片
     * 使用300x300的尺寸加载用户头像
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 头像图片URL
     * @param view 目标ImageView控件
     */
    public static void loadHeaderImage(Context context, String url, ImageView view){
        // All avatar helpers ask for a 300x300 URL with the flag true. Change them together so the
        // same avatar yields one URL and one cache entry.
        loadImage(context, buildThumbnailUrl(url, 300, 300, true), R.mipmap.icon_header_default, view);
    }
    
    /**
     * 加载头像图片
     * 使用300x300的尺寸加载用户头像
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 头像图片URL
     * @param view 目标ImageView控件
     */
    public static void loadHeaderImageFade(Context context, String url, ImageView view){
        loadImageFade(context, buildThumbnailUrl(url, 300, 300, true), R.mipmap.icon_header_default, view);
    }
    
    /**
     * 加载头像图片
     * 使用300x300的尺寸加载用户头像
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 头像图片URL
     * @param view 目标ImageView控件
     */
    public static void loadHeaderImageCircle(Context context, String url, ImageView view){
        loadImageCircle(context, buildThumbnailUrl(url, 300, 300, true), R.mipmap.icon_header_default, view);
    }
    
    /**
     * 加载头像图片
     * 使用300x300的尺寸加载用户头像
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 头像图片URL
     * @param view 目标ImageView控件
     */
    public static void loadHeaderImageRounded(Context context, String url, ImageView view){
        loadImageRounded(context, buildThumbnailUrl(url, 300, 300, true), R.mipmap.icon_header_default, view);
    }
    
    /**
     * 加载小尺寸图片
     * 使用300x300的尺寸加载图片，加载失败时显示错误占位图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     */
    public static void loadSmallImage(Context context, String url, ImageView view){
        loadImageWithError(context, buildThumbnailUrl(url, 300, 300, true), R.drawable.placeholder_dividerbg, view);
    }
    
    /**
     * 加载大尺寸图片
     * 使用750x750的尺寸加载图片
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     */
    public static void loadLargeImage(Context context, String url, ImageView view){
        // The large variants use 750x750. loadLargeImage has no error image, while
        // loadLargeThumbnail adds one through the same placeholder id.
        loadImage(context, buildThumbnailUrl(url, 750, 750, true), R.drawable.placeholder_dividerbg, view);
    }
    
    /**
     * 加载大尺寸缩略图
     * 使用750x750的尺寸加载图片，加载失败时显示错误占位图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     */
    public static void loadLargeThumbnail(Context context, String url, ImageView view){
        loadImageWithError(context, buildThumbnailUrl(url, 750, 750, true), R.drawable.placeholder_dividerbg, view);
    }
    
    /**
     * 加载默认头像（不缩放）
     * 使用默认头像作为占位图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 头像图片URL
     * @param view 目标ImageView控件
     */
    public static void loadDefaultHeaderImage(Context context, String url, ImageView view){
        // The URL is used as given, with no size parameters, so the full original image is
        // fetched.
        loadImage(context, url, R.mipmap.icon_header_default, view);
    }
    
    /**
     * 加载占位图
     * 使用默认占位图作为底图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     */
    public static void loadPlaceholderImage(Context context, String url, ImageView view){
        // Like the next two helpers, this keeps the URL unchanged and differs only in the
        // placeholder resource.
        loadImage(context, url, R.drawable.placeholder_dividerbg, view);
    }
    
    /**
     * 加载白色占位图
     * 使用白色背景作为占位图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     */
    public static void loadWhitePlaceholderImage(Context context, String url, ImageView view){
        loadImage(context, url, R.drawable.placeholder_white, view);
    }
    
    /**
     * 加载白色背景图片
     * 不缩放URL，使用白色背景作为占位图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     */
    public static void loadSmallWhiteImage(Context context, String url, ImageView view){
        // Although the name says small, the URL is not resized, and the load goes through the dontAnimate()
        // path, unlike loadSmallImage.
        loadGifImage(context, url, R.drawable.placeholder_white, view);
    }
    
    /**
     * 加载带监听器的图片
     * 可以监听图片加载状态
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     * @param listener 加载状态监听器
     */
    public static void loadImageWithListener(Context context, String url, ImageView view, OnImageLoadListener listener) {
        loadImageWithCallback(context, url, R.drawable.placeholder_white, view, listener);
    }
    
    /**
     * 加载带分割线背景的图片
     * 使用分割线背景作为占位图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     * @param listener 加载状态监听器
     */
    public static void loadDividerImageWithListener(Context context, String url, ImageView view, OnImageLoadListener listener) {
        loadImageWithCallback(context, url, R.drawable.placeholder_dividerbg, view, listener);
    }
    
    /**
     * 加载大尺寸带监听器的图片
     * 使用750x750的尺寸加载图片，并监听加载状态
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     * @param listener 加载状态监听器
     */
    public static void loadLargeImageWithListener(Context context, String url, ImageView view, OnImageLoadListener listener) {
        loadImageWithCallback(context, buildThumbnailUrl(url, 750, 750, true), R.drawable.placeholder_dividerbg, view, listener);
    }
    
    /**
     * 加载带监听器的头像图片
     * 使用300x300的尺寸加载用户头像，并监听加载状态
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 头像图片URL
     * @param view 目标ImageView控件
     * @param listener 加载状态监听器
     */
    public static void loadHeaderImageWithListener(Context context, String url, ImageView view, OnImageLoadListener listener) {
        loadImageWithCallback(context, buildThumbnailUrl(url, 300, 300, true), R.mipmap.icon_header_default, view, listener);
    }
    
    /**
     * 加载带监听器的启动页图片
     * 使用启动页图片作为占位图
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @param view 目标ImageView控件
     * @param listener 加载状态监听器
     */
    public static void loadSplashImageWithListener(Context context, String url, ImageView view, OnImageLoadListener listener) {
        // The splash image itself serves as the placeholder, so the view shows it until the remote
        // image arrives.
        loadImageWithCallback(context, url, R.mipmap.splash, view, listener);
    }

    /**
     * 同步下载图片文件（阻塞当前线程）
     * 返回原始大小的图片文件对象
     * 
     * @param context 上下文对象，用于Glide框架初始化
     * @param url 图片URL
     * @return 下载完成的图片文件对象，失败时返回 null
     */
    public static File loadImageFile(Context context, String url) {
        File file = null;
        // This call blocks until the download finishes, so it has to run on a background thread.
        // Glide rejects a blocking get() made on the main thread, and that exception is caught
        // below, so such a call just returns null.
        try {
            // Integer.MIN_VALUE 表示原始尺寸
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            // Any failure is only logged: a bad URL, a network error, an interrupted wait, or a
            // Context whose Activity is already destroyed. The caller sees no exception.
            e.printStackTrace();
        }

        // This is null whenever the download did not complete, so callers must null-check it
        // before reading the file.
        return file;
    }
}
