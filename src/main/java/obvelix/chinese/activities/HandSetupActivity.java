/*
 * Runs the screen where a player arranges the 13 cards dealt for one round of a game into card
 * sets and commits the hand to the backend. onCreate reads the game id and round number from the
 * intent. AndEngine then calls onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in
 * that order, and onLoadComplete builds the CardFieldManager, restores any saved card layout,
 * draws the sets and buttons, and fetches the dealt cards if nothing was restored. While the
 * server reports the hand as not yet dealt, the fetch is retried every 3 seconds. Committing posts
 * the hand and, on success, opens score comparison; chat updates arrive through a Messenger
 * subscription held between onResume and onPause.
 */
package obvelix.chinese.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;

import com.syrano.pubsub.IMessageListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import obvelix.chinese.activities.base.CsBaseGameActivity;
import obvelix.chinese.business.entities.CardSetPair;
import obvelix.chinese.business.entities.GameClientMeta;
import obvelix.chinese.business.entities.GuiCommon;
import obvelix.chinese.business.entities.Measures;
import obvelix.chinese.business.enums.CardSetClass;
import obvelix.chinese.comm.BackendException;
import obvelix.chinese.engine.entities.Card;
import obvelix.chinese.engine.entities.CardPackage;
import obvelix.chinese.engine.entities.ChineseHand;
import obvelix.chinese.errorhandling.ChineseException;
import obvelix.chinese.graphics.ButtonSprite;
import obvelix.chinese.graphics.CardFieldManager;
import obvelix.chinese.graphics.CardSet;
import obvelix.chinese.graphics.CardSprite;
import obvelix.chinese.graphics.PositionRotation;
import obvelix.chinese.interfaces.IClickListener;
import obvelix.chinese.interfaces.IGeneralListener;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;
import obvelix.chinese.meta.transport.QueryError;
import obvelix.chinese.pubsub.messages.ChatUpdatedMessage;
import obvelix.chinese.ui.ErrorHandlingCallback;
import obvelix.chinese.ui.HandSetupLayout;
import obvelix.chinese.ui.LoadIndicator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Scene touches come here and are fanned out to _touchListeners; chat update messages come in
 * through the IMessageListener side.
 */
public class HandSetupActivity extends CsBaseGameActivity implements Scene.IOnSceneTouchListener, IMessageListener<Object>
{
	private static final String TAG = "AndEngineTest";

	/**
	 * Read from the "GameId" extra, defaulting to 0; passed with every backend call and used to
	 * look up the game's meta state.
	 */
	private Long _gameId;
	private int _roundNo;
	private CardFieldManager _cardFieldManager;
	private Scene _scene;
	/**
	 * Receives every scene touch in onSceneTouchEvent; onLoadComplete adds only the
	 * CardFieldManager.
	 */
	private ArrayList<Scene.IOnSceneTouchListener> _touchListeners = new ArrayList<Scene.IOnSceneTouchListener>();
	private ButtonSprite _commitButton, _sortButton, _resetButton, _upButton, _chatButton;
	private AnimatedSprite _chatBlink;
	/**
	 * Kept from onCreate because the card manager that restores it is only built later, in
	 * onLoadComplete; onSaveInstanceState also passes it on if another save happens before that.
	 */
	private Bundle _savedInstanceState;
	private Text _summaryTextField;
	private String _gameSummaryText;
	private ZoomCamera _camera;
	/**
	 * Set by setupLayoutCoordinates; drawSets reads CardSetCoordinates from it, so it must be set
	 * first.
	 */
	private HandSetupLayout _coordinates;
	/**
	 * Starts at 1 and is raised before each scheduled retry, so the first retry shows "Attempt
	 * #2"; a successful fetch resets it to 1.
	 */
	int _fetchAttemptCount = 1;

	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		_savedInstanceState = pSavedInstanceState;
		Mylog.d("HSA onCreate SavedInstanceState? "
				+ (_savedInstanceState == null ? false : true));
		Intent intent = getIntent();
		_gameId = intent.getLongExtra("GameId", 0L);
		_roundNo = intent.getIntExtra("RoundNo", 0);
		Mylog.d(String
				.format("Starting Hand Setup for Game %d, round %d", _gameId, _roundNo));
	}

	/**
	 * Puts the same "GameId" and "RoundNo" keys that onCreate reads, so the two must stay in step.
	 */
	public static Intent createIntent(Context context, long gameId, int roundNo)
	{
		Intent intent = new Intent(context, HandSetupActivity.class);
		intent.putExtra("GameId", gameId);
		intent.putExtra("RoundNo", roundNo);
		return intent;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// onResume subscribes again, so chat messages reach this activity only while it is in the
		// foreground.
		Container.Messenger.unsuscribeAll(this);
	}

	@Override
	protected void onResume()
	{
		Mylog.d("HSA onResume");
		super.onResume();
		// Cleared on every resume; chatClicked and scoreButtonClicked set it just before starting
		// another activity.
		SkipSaveOnPause = false;
		Container.Messenger.subscribe(ChatUpdatedMessage.class, this);
		// _chatBlink stays null until drawButtons runs in onLoadComplete, so a resume before the
		// scene exists skips the update.
		if (this._chatBlink != null)
		{
			enableDisableChatBlink();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Mylog.d("HSA onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// With a manager, its current layout is saved; without one, the bundle from onCreate is
		// carried forward, so two saves in a row before onLoadComplete still keep the cards.
		if (_cardFieldManager != null)
		{
			outState.putSerializable("Cards", _cardFieldManager.getSerializationData());
		}
		else if (_savedInstanceState != null)
		{
			Mylog.d("Saving exisitng data");
			outState.putSerializable("Cards", _savedInstanceState.getSerializable("Cards"));
		}
	}

	/**
	 * Needs _cardFieldManager to exist, so it is only called from onLoadComplete after
	 * construction; with no "Cards" entry the manager stays empty and hasLoadedData later triggers
	 * a server fetch.
	 */
	private void loadSavedInstanceState(Bundle bundle)
	{
		Mylog.d("HSA loadInstanceState");
		Serializable data = bundle.getSerializable("Cards");
		if (data != null)
		{
			_cardFieldManager.setSerializationData(data);
			Mylog.d("Data was there. size ");
		}

	}

	@Override
	protected void onDestroy()
	{
		Container.Messenger.unsuscribeAll(this);
		// The graphics cache is shared through GuiCommon, so a new instance of this screen reloads
		// textures through loadIfNotLoaded in onLoadResources.
		GuiCommon.GraphicsLibrary.clearCache();
		super.onDestroy();
		System.gc();
	}

	@Override
	public Engine onLoadEngine()
	{
		Mylog.d("HSA onLoadEngine()");
		Mylog.d("NATIVE HEAP PRE:  " + Debug.getNativeHeapAllocatedSize());
		// setupDisplayMetrics fills GuiCommon.DisplayMetrics, which is read next; the camera
		// covers the full screen in pixels and RatioResolutionPolicy keeps that aspect ratio.
		GuiCommon.setupDisplayMetrics(this, true);
		DisplayMetrics metrics = GuiCommon.DisplayMetrics;
		int cameraWidth = metrics.widthPixels;
		int cameraHeight = metrics.heightPixels;
		_camera = new ZoomCamera(0, 0, cameraWidth, cameraHeight);
		EngineOptions engOpts = new EngineOptions(true,
				EngineOptions.ScreenOrientation.SENSOR, new RatioResolutionPolicy(cameraWidth, cameraHeight),
				_camera);
		Display display = getWindowManager().getDefaultDisplay();
		Measures measures = new Measures();
		measures.calculateForHandSetup(display, metrics);
		// Stores the measures in GuiCommon, where onLoadComplete and getCardSpriteFor read them
		// later.
		GuiCommon.Init(this, measures);

		return new Engine(engOpts);
	}

	@Override
	public void onLoadResources()
	{
		TextureManager texManager = this.mEngine.getTextureManager();
		GuiCommon.GraphicsLibrary.loadIfNotLoaded(this, texManager);
	}

	@Override
	public Scene onLoadScene()
	{
		Mylog.d("HandSetup onLoadScene()");
		this.mEngine.registerUpdateHandler(new FPSLogger());
		_scene = new Scene();
		_scene.setBackground(new ColorBackground(0.0f, 0.0f, 0.0f));
		// All scene touches go to onSceneTouchEvent, which forwards them to the card manager.
		_scene.setOnSceneTouchListener(this);
		return _scene;
	}

	@Override
	public void onLoadComplete()
	{
		// The manager must exist before the saved layout is restored, layout coordinates must be
		// set before drawSets, and drawButtons hands the buttons to the manager before
		// enableDisableButtons runs.
		Measures measures = GuiCommon.Measures;
		_cardFieldManager = new CardFieldManager(measures);
		// Whenever the manager changes z order, the scene re-sorts its children so the drawing
		// order follows.
		_cardFieldManager.addZOrderChangedListener(new ZOrderChangedClass(_scene));
		if (_savedInstanceState != null)
		{
			loadSavedInstanceState(_savedInstanceState);
		}
		_touchListeners.add(_cardFieldManager);
		setupLayoutCoordinates();
		setupFieldTextures();
		drawSets();
		drawButtons();
		initLoadedData();

		// With no restored cards, the hand is fetched from the server; restored cards are already
		// placed, so only the button states need updating.
		if (!_cardFieldManager.hasLoadedData())
		{
			loadDealtCardsAsync();
		}
		else
		{
			_cardFieldManager.enableDisableButtons();
		}
		Mylog.d("NATIVE HEAP POST: " + Debug.getNativeHeapAllocatedSize() + " Max heap: "
				+ Runtime.getRuntime().maxMemory());
	}

	private void setupLayoutCoordinates()
	{
		HandSetupLayout hsl = new HandSetupLayout();
		hsl.init();
		// Sets are added in layout order, and the fetched cards are dealt into set 0, so the
		// layout's order decides which set holds the dealt hand.
		for (CardSet set : hsl.CardSets)
		{
			_cardFieldManager.addCardSet(set);
		}
		_coordinates = hsl;
	}

	/**
	 * For each restored card, getCardSpriteFor creates a sprite and registers it with the scene
	 * and the manager before the manager lays the cards out; loadedData is null when nothing was
	 * restored.
	 */
	private void initLoadedData()
	{
		ArrayList<CardSetPair> loadedData = _cardFieldManager.getLoadedData();
		if(loadedData!=null)
		{
			for (CardSetPair pair : loadedData)
			{
				for (Card card : pair.Cards)
				{
					getCardSpriteFor(card);
				}
			}
			_cardFieldManager.initLoadedData();
		}
	}

	private void loadDealtCardsAsync()
	{
		loadDealtCardsAsync(null);
	}

	/**
	 * Skipped once the activity is finishing or destroyed, because retries come from a timer and
	 * can fire after the user has left.
	 */
	private void loadDealtCardsAsync(String subText)
	{
		if (!this.isFinishing() && !this.IsDestroyed)
		{
			// Cancelling the load dialog finishes the activity.
			LoadIndicator.show(this, "Fetching cards...", subText,
					new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialogInterface)
						{
							loadCancelled();
						}
					});
			ErrorHandlingCallback<CardPackage> callback = new ErrorHandlingCallback<CardPackage>(
					this, true)
			{
				@Override
				public void onWebRequestFailed(BackendException exception)
				{
					// 1013: the server has not dealt the cards yet, so try again later
					if (exception.QueryError.Code == QueryError.ERR_HAND_NOT_DEALT)
					{
						loadDealtCardsAsyncAgain();
					}
					else
					{
						super.onWebRequestFailed(exception);
					}
				}

				@Override
				public void onWebRequestSuccessfullyComplete(CardPackage result)
				{
					loadDealtCardsComplete(result);
				}
			};
			// Registers the not-dealt code with the callback alongside the override above, which
			// routes that code to a retry.
			callback.setAcceptedErrorCodes(QueryError.ERR_HAND_NOT_DEALT);
			Container.Backend.getDealtCardsForPlayer(_gameId, _roundNo,
					Container.UserData.PlayerId, callback);
		}
	}

	private void loadCancelled()
	{
		finish();
	}

	private void loadDealtCardsAsyncAgain()
	{
		// Raised before scheduling so the reload message shows the number of the attempt about to
		// run.
		_fetchAttemptCount++;
		// A Handler built with no looper argument belongs to the thread that calls this method, so
		// the reload runs there rather than on the timer thread.
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				Mylog.d("Running reload of cards");
				loadDealtCardsAsync(String.format("Waiting for server to deal cards... Attempt #%s", _fetchAttemptCount));
			}
		};
		// One timer per retry, cancelled by its own task, so its thread ends after the one run.
		final Timer timer = new Timer();
		TimerTask t = new TimerTask()
		{
			public void run()
			{
				handler.obtainMessage().sendToTarget();
				timer.cancel();
			}
		};
		Mylog.d("Scheduling reload of cards");
		// Waits 3000 ms; retries go on for as long as the server keeps returning the not-dealt
		// code and the activity is alive.
		timer.schedule(t, 3000);
	}

	private void loadDealtCardsComplete(CardPackage pgk)
	{
		try
		{
			_fetchAttemptCount = 1;
			if (Container.DebugMode)
			{
				Mylog.d("Dealt hand received: " + pgk);
			}
			// The fetched package is applied only when HasSavedInstanceState is false.
			if (!HasSavedInstanceState)
			{
				LoadIndicator.hideAll();
				// A round that was already played goes straight to score comparison instead of
				// showing the cards.
				if (pgk.IsAlreadyPlayed)
				{
					playerCompletedRound();
				}
				else
				{
					CardSet set = _cardFieldManager.getCardSets().get(0);
					if (pgk.Cards == null)
					{
						throw new ChineseException(
								"Server has not dealt cards to you! Please report error with game #" + _gameId);
					}
					// Cards animate into set 0, then the buttons are enabled or disabled to match
					// the new layout.
					showLoadedCards(set, GuiCommon.Measures, pgk.Cards);
					_cardFieldManager.enableDisableButtons();
				}
			}
		}
		catch (Exception ex)
		{
			// Every exception, including the ChineseException above, goes to the shared error
			// handler.
			Container.ErrorHandler.showAndLogError(this, ex);
		}
	}
	
	private void enableDisableChatBlink()
	{
		if(_chatBlink!=null)
		{	
			GameClientMeta meta = Container.GameState.getGameMeta(_gameId);
			// Shows the animated icon when the game's meta has unread chat messages; animate(500L)
			// gives each frame 500 ms.
			if (meta.UnreadChatMessageCount > 0)
			{
				_chatBlink.setVisible(true);
				_chatBlink.animate(500L);
			}
			else
			{
				_chatBlink.setVisible(false);
			}
		}
	}

	private void postHand()
	{
		// Disabled so the hand is not posted twice while a request is in flight; it is enabled
		// again only on failure.
		_commitButton.setEnabled(false);
		ChineseHand hand = _cardFieldManager.getChineseHand();
		hand.GameId = _gameId;
		hand.RoundNo = _roundNo;
		hand.PlayerId = Container.UserData.PlayerId;
		LoadIndicator.show(this);
		Container.Backend.postHand(hand, new ErrorHandlingCallback<ChineseHand>(this)
		{
			@Override
			public void onWebRequestFailed(BackendException exception)
			{
				_commitButton.setEnabled(true);
				super.onWebRequestFailed(exception);
			}

			@Override
			public void onWebRequestSuccessfullyComplete(ChineseHand result)
			{
				playerCompletedRound();
			}
		});
	}

	private void playerCompletedRound()
	{
		// Records the completion in the game state; the switch to score comparison and finishing
		// this activity happen only when HasSavedInstanceState is false.
		Container.GameState.playerCompletededRound(_gameId);
		if (!HasSavedInstanceState)
		{
			Intent intent = ScoreComparisonActivity.createIntent(HandSetupActivity.this,
					_gameId, _roundNo);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Listener the manager fires on z-order changes; it re-sorts the scene so cards with a higher
	 * z index are drawn above the others.
	 */
	class ZOrderChangedClass implements IGeneralListener
	{
		private Scene _scene;

		ZOrderChangedClass(Scene scene)
		{
			_scene = scene;
		}

		@Override
		public void onEvent()
		{
			_scene.sortChildren();
		}
	}

	private void setupFieldTextures()
	{
		_scene.setBackground(GuiCommon.GraphicsLibrary.Felt);
	}

	private CardSprite getCardSpriteFor(Card card)
	{
		TextureRegion texReg = GuiCommon.GraphicsLibrary.getCardTextureRegion(card);
		Measures m = GuiCommon.Measures;
		// Created off screen at minus three card sizes so it stays hidden until placed; for
		// example, with cardWidth 60 it starts at x = -180.
		CardSprite cardSprite = new CardSprite(card, -GuiCommon.Measures.cardWidth * 3,
				-GuiCommon.Measures.cardHeight * 3, texReg);
		cardSprite.setSize(m.cardWidth, m.cardHeight);
		// Rotating about the card's centre makes the card turn in place when it is fanned into its
		// slot.
		cardSprite.setRotationCenter((float) (m.cardWidth / 2.0),
				(float) (m.cardHeight / 2.0));
		_scene.attachChild(cardSprite);
		_scene.registerTouchArea(cardSprite);
		_cardFieldManager.addCard(cardSprite);
		Mylog.d("Initializing and adding card " + card);
		return cardSprite;
	}

	private void showLoadedCards(CardSet playersHand, Measures m, Card[] playersCards)
	{
		Random rand = new Random();
		// Arrays are sized for exactly 13 cards, so playersCards needs at least 13 entries.
		MoveModifier moveMod[][] = new MoveModifier[13][2];
		RotationModifier rotMod[] = new RotationModifier[13];

		CardSprite cardSprites[] = new CardSprite[13];
		if (playersCards == null)
		{
			// When no cards are passed in, they are taken from the sprites already held by the
			// hand set.
			playersCards = playersHand.getCardSprites().getCards();
		}
		for (int i = 0; i < 13; i++)
		{
			// The start point is just off the left edge near the bottom; for example, with height
			// 800 and cardHeight 100, fromY = 800 - 180 = 620.
			float fromX = -m.cardWidth;
			float fromY = m.height - m.cardHeight * 1.8f;
			Card card = playersCards[i];
			CardSprite cardSprite = getCardSpriteFor(card);
			cardSprite.setPosition(fromX, fromY); // Standard position in handset
													// for movement from
			cardSprites[i] = cardSprite;
			cardSprite.setZIndex(i);
			PositionRotation posRot = playersHand.addCard(cardSprite);
			float toX = posRot.x;
			float toY = posRot.y;
			float toRotation = posRot.rotation;
			float moveDuration = 0.3f;
			// The first step flies in from 1000 px up and to the left over 0.5 s; the second moves
			// to the slot from addCard over 0.3 s.
			moveMod[i][0] = new MoveModifier(0.5f, fromX - 1000, fromX, fromY - 1000, fromY);
			moveMod[i][1] = new MoveModifier(moveDuration, fromX, toX, fromY, toY);

			// Picks a random start angle in [-50, 310) degrees; it turns to the slot angle over
			// 0.8 s, alongside the 0.5 + 0.3 s of movement.
			float startRotate = rand.nextFloat() * 360 - 50;
			rotMod[i] = new RotationModifier(0.8f, startRotate, toRotation);
		}

		// Perform the move

		SequenceEntityModifier sem;
		// Modifiers are registered only after every sprite is placed, so all 13 cards start moving
		// in the same pass.
		for (int i = 0; i < 13; i++)
		{
			sem = new SequenceEntityModifier(moveMod[i][0], moveMod[i][1]);
			cardSprites[i].registerEntityModifier(sem);
			cardSprites[i].registerEntityModifier(rotMod[i]);
		}

		Mylog.d("HandSetupActivity Card Movement initiated");
	}

	/**
	 * Attaches the sprite to the scene's last child, not to the scene itself.
	 */
	private void getAndAttachCardAt(Scene scene, Card card, float x, float y)
	{
		TextureRegion texReg = GuiCommon.GraphicsLibrary.getCardTextureRegion(card);
		Sprite cardSprite = new Sprite(x, y, texReg);
		scene.getLastChild().attachChild(cardSprite);
	}

	private void drawButtons()
	{
		// Every button is created at the origin and moved to its layout position below.
		float buttonPosX = 0;
		float buttonPosY = 0;

		_commitButton = new ButtonSprite(buttonPosX, buttonPosY,
				GuiCommon.GraphicsLibrary.ButtonCommit);
		_sortButton = new ButtonSprite(buttonPosX, buttonPosY,
				GuiCommon.GraphicsLibrary.ButtonSort);
		_resetButton = new ButtonSprite(buttonPosX, buttonPosY,
				GuiCommon.GraphicsLibrary.ButtonReset);
		_upButton = new ButtonSprite(buttonPosX, buttonPosY,
				GuiCommon.GraphicsLibrary.ButtonUp);
		_chatButton = new ButtonSprite(buttonPosX, buttonPosY,
				GuiCommon.GraphicsLibrary.ButtonChat);
		_chatBlink = new AnimatedSprite(buttonPosX, buttonPosY,
				GuiCommon.GraphicsLibrary.ButtonChatAnim);
		ButtonSprite scoreButton = new ButtonSprite(buttonPosX, buttonPosY,
				GuiCommon.GraphicsLibrary.ButtonScore);
		List<ButtonSprite> buttons = Arrays.asList(_commitButton, _sortButton,
				_resetButton, _upButton, _chatButton, scoreButton);
		// Chat and score use the header scale; commit, sort, reset and up use the field scale.
		List<ButtonSprite> headerButtons = Arrays.asList(_chatButton, scoreButton);
		HandSetupLayout hsl = new HandSetupLayout();
		hsl.init();
		for (ButtonSprite button : buttons)
		{
			if (headerButtons.contains(button))
			{
				button.setScalePerma(hsl.HeaderButtonScaleFactor);
			}
			else
			{
				button.setScalePerma(hsl.FieldButtonScaleFactor);
			}
		}
		// Scaling from the top-left corner keeps the blink sprite on the chat button's position at
		// the header scale.
		_chatBlink.setScaleCenter(0.0f, 0.0f);
		_chatBlink.setScale(hsl.HeaderButtonScaleFactor);
		_chatBlink.setVisible(false);

		_commitButton.setPosition(hsl.BtnCommit);
		_sortButton.setPosition(hsl.BtnSort);
		_resetButton.setPosition(hsl.BtnReset);
		_upButton.setPosition(hsl.BtnUp);
		_chatButton.setPosition(hsl.BtnChat);
		_chatBlink.setPosition(hsl.BtnChat.x, hsl.BtnChat.y);
		scoreButton.setPosition(hsl.BtnScore.x, hsl.BtnScore.y);

		for (ButtonSprite button : buttons)
		{
			_scene.attachChild(button);
			_scene.registerTouchArea(button);
		}
		// The blink sprite is only drawn, not registered as a touch area.
		_scene.attachChild(_chatBlink);
		// The manager wires commit, reset, sort and up; commit also gets its own listener below,
		// which posts the hand.
		_cardFieldManager.setupButtonListeners(buttons, _commitButton, _resetButton,
				_sortButton, _upButton);

		//Listeners
		_commitButton.addClickListener(new IClickListener()
		{
			@Override
			public void onClick(ButtonSprite sender)
			{
				commitButtonClicked();
			}
		});
		
		scoreButton.addClickListener(new IClickListener()
		{
			@Override
			public void onClick(ButtonSprite sender)
			{
				scoreButtonClicked();
			}
		});

		_chatButton.addClickListener(new IClickListener()
		{
			@Override
			public void onClick(ButtonSprite sender)
			{
				chatClicked();
			}
		});
		
		// Sets the initial blink state from the current unread count.
		enableDisableChatBlink();
	}

	private void drawSets()
	{
		for (CardSet set : _cardFieldManager.getCardSets())
		{
			// The hand set gets no background; every other set gets its texture stretched to the
			// rectangle from the layout.
			if (set.SetClass != CardSetClass.Hand)
			{
				TextureRegion texReg = GuiCommon.GraphicsLibrary.getTextureFor(set);
				Rectangle rect = _coordinates.CardSetCoordinates.get(set.SetClass);
				Sprite sprite = new Sprite(rect.getX(), rect.getY(), texReg);
				sprite.setHeight(rect.getHeight());
				sprite.setWidth(rect.getWidth());
				_scene.attachChild(sprite);
			}
		}
	}

	/**
	 * Colours the drop zones of the first four sets, so at least four sets are needed; z index -1
	 * keeps the zones behind the cards once the scene is sorted.
	 */
	private void drawDropZones()
	{
		ArrayList<CardSet> sets = _cardFieldManager.getCardSets();
		sets.get(0).DropZone.setColor(0.2f, 0.5f, 0.2f);
		sets.get(1).DropZone.setColor(0.5f, 0.5f, 0.2f);
		sets.get(2).DropZone.setColor(0.2f, 0.5f, 0.5f);
		sets.get(3).DropZone.setColor(0.7f, 0.5f, 0.5f);
		for (int i = 0; i < sets.size(); i++)
		{
			Rectangle area = sets.get(i).DropZone;
			area.setZIndex(-1);
			_scene.attachChild(area);
			_scene.sortChildren();
		}
	}

	/**
	 * When doListen is set, a touch finishes this activity and starts it again with the same
	 * intent; the touch is always consumed.
	 */
	public class SpriteWithListener2 extends Sprite
	{
		private boolean _doListen;

		public SpriteWithListener2(float pX, float pY,
				TextureRegion pTextureRegion, boolean doListen)
		{
			super(pX, pY, pTextureRegion);
			this._doListen = doListen;
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float localX,
				float localY)
		{
			if (_doListen)
			{
				Intent i = getIntent();
				finish();
				startActivity(i);
			}
			return true;
		}
	}

	private void chatClicked()
	{
		// Set before leaving for chat, just as the score button does before opening the score
		// summary.
		SkipSaveOnPause = true;
		startActivity(ChatActivity.createIntent(HandSetupActivity.this, _gameId));
	}

	private void commitButtonClicked()
	{
		postHand();
	}

	private void scoreButtonClicked()
	{
		SkipSaveOnPause = true;
		startActivity(ScoreSummaryActivity.createIntent(HandSetupActivity.this, _gameId));
	}

	@Override
	public void onEventMessageReceived(Object message)
	{
		// Any other message type is ignored.
		if(message instanceof ChatUpdatedMessage)
		{
			enableDisableChatBlink();
		}
	}
	
	@Override
	// Pass touch events to all touch event listeners.
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent)
	{
		// Each listener's return value is ignored, and the method always returns true, so every
		// touch counts as handled.
		for (int i = 0; i < _touchListeners.size(); i++)
		{
			_touchListeners.get(i).onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return true;
	}
}
