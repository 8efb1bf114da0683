/*
 * Turns a texture-atlas JSON document into a TextureAtlas, expecting a root with a "meta" object
 * (filename, width, height, padding) and an "atlas" object that maps frame names to x, y, width
 * and height. parse catches every JSONException raised while reading, so malformed text or a
 * missing required key yields null instead of an exception.
 */
package app.util;

import app.log.Logger;

import com.live.joystick.core.TextureAtlas;
import com.live.joystick.core.TextureFrame;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AtlasParser
{

	public static TextureAtlas parse(String json)
	{
		TextureAtlas result = null;
		try
		{
			result = parseAtlas(json);
		} catch (JSONException e)
		{
			e.printStackTrace();
			Logger.error("JKAtlasParser", e.getMessage());
		}
		return result;
	}

	// throws JSONException
	private static TextureAtlas parseAtlas(String jsContent) throws JSONException
	{
		TextureAtlas.Builder builder = null;

		// get json root object
		JSONObject jRoot = new JSONObject(jsContent);

		JSONObject jTextureMeta = jRoot.getJSONObject("meta");
		if (jTextureMeta == null)
		{
			Logger.warn("JKAtlasParser", "no meta info in atlas json");
			return null;
		}

		JSONObject jAtlasInfo = jRoot.getJSONObject("atlas");
		if (jAtlasInfo == null)
		{
			Logger.warn("JKAtlasParser", "no texture map in atlas json");
			return null;
		}

		Iterator<String> jTextureNameIt = jAtlasInfo.keys();
		// An atlas object with no entries yields null before any builder is created.
		if (!jTextureNameIt.hasNext())
		{
			Logger.warn("JKAtlasParser", "no texture info in atlas json");
			return null;
		}

		// create atlas builder
		builder = TextureAtlas.builder();
		builder.setFilename(jTextureMeta.getString("filename"));
		builder.setWidth(jTextureMeta.getInt("width"));
		builder.setHeight(jTextureMeta.getInt("height"));
		builder.setPadding(jTextureMeta.getInt("padding"));

		while (jTextureNameIt.hasNext())
		{
			String textureName = jTextureNameIt.next();
			Object jTextureObj = jAtlasInfo.get(textureName);
			// Entries whose value is not a JSON object are skipped without a warning; each kept
			// frame repeats the sheet filename and sheet dimensions taken from meta.
			if (jTextureObj instanceof JSONObject)
			{
				JSONObject jTexture = jAtlasInfo.getJSONObject(textureName);
				TextureFrame.Builder tb = TextureFrame.builder();
				tb.setFilename(jTextureMeta.getString("filename"));
				tb.setName(textureName);
				tb.setAtlasWidth(jTextureMeta.getInt("width"));
				tb.setAtlasHeight(jTextureMeta.getInt("height"));

				tb.setWidth(jTexture.getInt("width"));
				tb.setHeight(jTexture.getInt("height"));
				tb.setX(jTexture.getInt("x"));
				tb.setY(jTexture.getInt("y"));

				builder.addFrame(textureName, tb.build());
			}
		}

		return builder.build();
	}
}
