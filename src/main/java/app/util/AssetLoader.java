/*
 * Opens Android asset files through a Context and returns them as raw streams, decoded bitmaps or
 * text. loadBitmap and readText both build on openStream, which logs and returns null on failure,
 * and each caller turns that null into its own empty result.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class AssetLoader
{

	public static InputStream openStream(Context context, String assetFilename)
	{
		InputStream is = null;
		if (context == null)
		{
			Logger.error("JKAssetLoader", "invalid context");
		} else
		{
			try
			{
				is = context.getAssets().open(assetFilename);
			} catch (IOException e)
			{
				// An asset that cannot be opened is logged and leaves is null instead of throwing
				// to the caller.
				Logger.error("JKAssetLoader", "error open file:", assetFilename, "err:", e.getMessage());
			}
		}
		return is;
	}

	/***
	 * Decodes an asset file into an ARGB_8888 bitmap.
	 *
	 * @param assetFilename path of the file inside the assets.
	 * @return A bitmap or null if the asset cannot be opened or decoded.
	 */
	public static Bitmap loadBitmap(Context context, String assetFilename)
	{
		InputStream bitmapStream = openStream(context, assetFilename);
		if (bitmapStream == null)
		{
			return null;
		} else
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap result = BitmapFactory.decodeStream(bitmapStream, null, options);
			try
			{
				// The stream is closed after decoding; a failed close is only logged, and the
				// decoded bitmap is still returned.
				bitmapStream.close();
			} catch (IOException e)
			{
				Logger.error("JKAssetLoader", "error decoding bitmap, path:", assetFilename, e.getMessage());
			}
			return result;
		}

	}

	public static String readText(Context context, String assetFilename)
	{
		InputStream is = openStream(context, assetFilename);
		if (is == null)
		{
			return "";
		} else
		{
			try
			{
				// The buffer is sized from available() and filled by a single read, then decoded
				// with the platform default charset; any exception on this path falls through to
				// the empty string.
				int size = is.available();

				byte[] buffer = new byte[size];

				int bytesRead = is.read(buffer);

				is.close();

				Logger.debug("JKAssetLoader", "file:", assetFilename, "read:", bytesRead, "bytes");

				// byte buffer into a string
				return new String(buffer, Charset.defaultCharset());
			} catch (Exception ex)
			{
				Logger.error("JKAssetLoader", ex.getMessage());
			}
		}
		return "";
	}
}
