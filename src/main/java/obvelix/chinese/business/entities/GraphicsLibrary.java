/*
 * Loads and holds the game's textures: the 52 card faces, a screen-filling background, the three
 * set panels, the action buttons, a two-frame chat button animation and one font. loadIfNotLoaded
 * is the entry point: it calls load, which creates every atlas and region and collects the atlases
 * in a list, then hands each atlas to the TextureManager. The card arrays double as the "loaded"
 * flag, so clearCache makes the next loadIfNotLoaded build everything again. The background scale
 * depends on the Measures given to the constructor, so their width and height must be set before
 * loading.
 */
package obvelix.chinese.business.entities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;

import obvelix.chinese.R;
import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.graphics.CardSet;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.CardFileFetcher;

import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.entity.scene.background.RepeatingSpriteBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.ResourceBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GraphicsLibrary
{
	/**
	 * Passed to CardFileFetcher, which picks the card drawable for this pixel width.
	 */
	public static int CardWidthPixels = 75;
	/**
	 * Measures divides card width by this ratio to get card height; for example, a card 117.12 px
	 * wide becomes about 167.87 px tall.
	 */
	public static float CardAspectRatio = 0.6976744f; // Card sprites have width=0.6976744 of height

	/**
	 * Assigned by setBackgroundAsSingleImage during load; null until then and again after
	 * clearCache.
	 */
	public IBackground Felt;

	public TextureRegion SetBack, SetMiddle, SetFront;
	public TextureRegion ButtonReset, ButtonUp, ButtonCommit, ButtonScore, ButtonSort;
	public TextureRegion ButtonShare, ButtonChat;
	public TiledTextureRegion	ButtonChatAnim;

	public Font FontGameSummary;

	/**
	 * Both arrays are indexed by Card.getIntValue(), 0 to 51, and stay null until load runs, so
	 * the card getters throw NullPointerException before loading or after clearCache.
	 */
	private TextureRegion[] _cardTexturesRegions;
	private Texture[] _textures;
	private Measures _measures;

	public GraphicsLibrary(Measures measures)
	{
		_measures = measures;
	}

	/**
	 * Builds regions but does not upload them to the GPU; loadIfNotLoaded uploads the returned
	 * list. The textureManager argument is not used here.
	 */
	private ArrayList<Texture> load(final Context context, TextureManager textureManager)
	{
		ArrayList<Texture> texturesToLoad = new ArrayList<Texture>();

		_cardTexturesRegions = new TextureRegion[52];
		_textures = new Texture[52];

		CardFileFetcher cff = new CardFileFetcher(CardWidthPixels);

		// Each index i becomes new Card(i), so slot i holds the image for the card whose int value
		// the getters later look up.
		for (int i = 0; i < 52; i++)
		{
			Card card = new Card(i);
			int cardDrawableId = cff.getCardIdentifier(context, card);
			// Each card gets its own 256x256 atlas with the region at the origin, so the card
			// image must fit within 256 pixels each way.
			_textures[i] = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			_cardTexturesRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromResource((BitmapTextureAtlas) _textures[i], context, cardDrawableId, 0, 0);
			texturesToLoad.add(_textures[i]);
		}

		// Also sets Felt, scaled to the screen size from Measures.
		setBackgroundAsSingleImage(context, R.drawable.bigbg_toplighted3, texturesToLoad);
					
		int buttonSize = 128;
		int setSize = 512;
		
		SetBack = getStandardTexture(context, setSize, setSize, "gfx/field/set-back.png", texturesToLoad);
		SetMiddle = getStandardTexture(context, setSize, setSize, "gfx/field/set-middle.png", texturesToLoad);
		SetFront = getStandardTexture(context, setSize, setSize, "gfx/field/set-front.png", texturesToLoad);

		ButtonReset = getStandardTexture(context, buttonSize, buttonSize, "gfx/field/act-down.png", texturesToLoad);
		ButtonUp = getStandardTexture(context, buttonSize, buttonSize, "gfx/field/act-up.png", texturesToLoad);
		ButtonCommit = getStandardTexture(context, buttonSize, buttonSize, "gfx/field/act-commit.png", texturesToLoad);
		ButtonSort = getStandardTexture(context, buttonSize, buttonSize, "gfx/field/act-sort.png", texturesToLoad);
		ButtonScore = getStandardTexture(context, buttonSize, buttonSize, "gfx/field/act-score.png", texturesToLoad);
		ButtonChat = getStandardTexture(context, buttonSize, buttonSize, "gfx/field/act-chat-idle.png", texturesToLoad);
		
			// The atlas is twice the button width and split into 2 columns by 1 row, so each blink
			// frame is 128x128.
			BitmapTextureAtlas texChat = new BitmapTextureAtlas(buttonSize * 2, buttonSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ButtonChatAnim = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texChat, context, "gfx/field/act-chat-blink.png", 0, 0, 2, 1);
			texturesToLoad.add(texChat);

		return texturesToLoad;
	}
	
	/**
	 * Wraps the image in a sprite scaled from its top-left corner to exactly fill Measures.width
	 * by height; the aspect ratio is not kept. The atlas is 1024 square, so the image must fit
	 * within that.
	 */
	private void setBackgroundAsSingleImage(final Context context, final int resId, final  ArrayList<Texture> texturesToLoad)
	{
		BitmapTextureAtlas texAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);
		final TextureRegion feltTextReg = BitmapTextureAtlasTextureRegionFactory.createFromResource(texAtlas, context, resId, 0, 0);
		texturesToLoad.add(texAtlas);
		
		Sprite sprite = new Sprite(0f,0f,feltTextReg);
		// Scaling about (0,0) keeps the sprite's corner at the screen origin; scaling about the
		// centre would shift it off screen.
		sprite.setScaleCenter(0f, 0f);

		// For example, a 1024-pixel-wide image on a 1280-pixel-wide screen gives scaleX 1.25; a
		// zero Measures width gives scale 0.
		float scaleX = _measures.width / sprite.getWidth();
		float scaleY = _measures.height / sprite.getHeight();
				
		Mylog.i(String.format("Scaling background to : %f, %f", scaleX, scaleY));
		
		sprite.setScale(scaleX, scaleY);		
		Felt = new SpriteBackground(sprite);
	}

	private void setBackgroundAsRepeatingSprite(final Context context, final int resId, TextureManager textureManager)
	{		
		ResourceBitmapTextureAtlasSource feltAtlas = new ResourceBitmapTextureAtlasSource(context, resId);
		Felt = new RepeatingSpriteBackground(_measures.width, _measures.height, textureManager, feltAtlas);
	}

	/**
	 * Like the asset overload below, it adds the new atlas to textureList, which the caller must
	 * upload, and places the region at (0,0).
	 */
	private TextureRegion getStandardTexture(final Context context, int width, int height, int resourceId, ArrayList<Texture> textureList)
	{
		BitmapTextureAtlas texAtlas = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureList.add(texAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromResource(texAtlas, context, resourceId, 0, 0);
	}

	private TextureRegion getStandardTexture(final Context context, int width, int height, String filename, ArrayList<Texture> textureList)
	{
		BitmapTextureAtlas texAtlas = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureList.add(texAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(texAtlas, context, filename, 0, 0);
	}

	public Texture getCardTexture(Card card)
	{
		int intVal = card.getIntValue();
		return _textures[intVal];
	}

	public TextureRegion getCardTextureRegion(Card card)
	{
		int intVal = card.getIntValue();
		return _cardTexturesRegions[intVal];
	}

	public void loadIfNotLoaded(Context context, TextureManager textureManager)
	{
		// A null region array means nothing is loaded, either because load never ran or because
		// clearCache ran since.
		if (_cardTexturesRegions == null)
		{
			// Clear cached textures...
			BufferObjectManager.getActiveInstance().clear();

			// The background, panels and buttons are rebuilt here along with the cards, because
			// load creates them all together.
			ArrayList<Texture> textures = load(context, textureManager);

			for (Texture tex : textures)
			{
				textureManager.loadTexture(tex);
			}
		}
	}

	/**
	 * The font uses its own 512x512 atlas and is not covered by loadIfNotLoaded. After clearCache
	 * nulls FontGameSummary, this must be called again. The colour is light grey at alpha 155.
	 */
	public void setupFonts(TextureManager textureManager, FontManager fontManager, float fontSize)
	{
		BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		FontGameSummary = new Font(fontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), fontSize, true, Color.argb(155, 200, 200, 200));
		textureManager.loadTexture(fontTexture);
		fontManager.loadFont(FontGameSummary);
	}

	/**
	 * Reads the set regions from the shared GuiCommon.GraphicsLibrary instance, not from this
	 * object. Any SetClass other than Back, Middle or Front gives null.
	 */
	public TextureRegion getTextureFor(CardSet cardSet)
	{
		TextureRegion region;
		
		switch (cardSet.SetClass)
		{
			case Back:
				region = GuiCommon.GraphicsLibrary.SetBack;
				break;
			case Middle:
				region = GuiCommon.GraphicsLibrary.SetMiddle;
				break;
			case Front:
				region = GuiCommon.GraphicsLibrary.SetFront;
				break;
				
			default: 
				region = null;
		}
		
		return region;
	}

	/**
	 * Drops every reference so the next loadIfNotLoaded rebuilds all textures; until then, the
	 * card getters throw and the public regions are null.
	 */
	public void clearCache()
	{
		_cardTexturesRegions = null;
		_textures = null;
		
		SetBack = null;
		SetMiddle = null;
		SetFront = null;
		
		ButtonCommit = null;
		ButtonReset = null;
		ButtonScore = null;
		ButtonUp = null;
		ButtonSort = null;
		
		Felt = null;
		FontGameSummary = null;
		
		ButtonShare = null;
		ButtonChat = null;		
		ButtonChatAnim = null;
		
		// Also done before each reload in loadIfNotLoaded.
		BufferObjectManager.getActiveInstance().clear();		
	}
}
