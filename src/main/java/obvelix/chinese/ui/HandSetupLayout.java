/*
 * Computes screen positions for the hand-setup screen: three table card sets, the player's 13-card
 * hand and six buttons. init picks a portrait or landscape strategy from GuiCommon.IsLandscape,
 * and both strategies run the same four steps, writing to the outer object's shared fields. Drop
 * zones create the CardSet objects, card-set rectangles derive each set's draw zone and padded
 * bounds, buttons place the FPoint anchors, and the hand fan adds ordered card poses. The order
 * matters, because later steps read CardSets, _playersHand and TopmostSetY, which earlier steps
 * write.
 */
package obvelix.chinese.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import obvelix.chinese.business.entities.GuiCommon;
import obvelix.chinese.business.entities.Measures;
import obvelix.chinese.business.entities.Padding;
import obvelix.chinese.business.enums.CardSetClass;
import obvelix.chinese.graphics.CardSet;
import obvelix.chinese.graphics.PositionRotation;
import obvelix.chinese.logging.Mylog;

import org.anddev.andengine.entity.primitive.Rectangle;

public class HandSetupLayout
{
	/**
	 * Source button bitmaps are treated as 128 by 128 pixels; scale factors are the target size
	 * divided by these.
	 */
	private static int ButtonImageWidth = 128;
	private static int ButtonImageHeight = 128;

	public FPoint BtnSort;
	public FPoint BtnReset;
	public FPoint BtnUp;
	public FPoint BtnCommit;
	public FPoint BtnChat;
	public FPoint BtnScore;
	
	public float HeaderButtonScaleFactor;
	public float FieldButtonScaleFactor;
	
	public ArrayList<CardSet> CardSets;
	/**
	 * Boxed so that null can mean no set has been measured yet; layoutCardSetRectangles lowers
	 * these to the smallest padded x and y among the table sets.
	 */
	public Float LeftmostSetX;
	public Float TopmostSetY;
	/**
	 * Padded bounds of each table set, keyed by class; the hand is never added. A later init
	 * overwrites entries of the same class.
	 */
	public HashMap<CardSetClass, Rectangle> CardSetCoordinates = new HashMap<CardSetClass, Rectangle>();
	
	private CardSet _playersHand;

	private float _scaledNormalButtonWidth;
	private float _scaledSmallButtonWidth;
	private float _scaledNormalButtonHeight;
	
	public HandSetupLayout()
	{
	}
	
	/**
	 * Each call builds a fresh strategy object and replaces CardSets, _playersHand and the button
	 * points.
	 */
	public void init()
	{
		OrientationLayoutBase helper;
		if (GuiCommon.IsLandscape) helper = new LandscapeLayout();
		else helper = new PortraitLayout();		
		
		// Must run first, because it creates CardSets and _playersHand, which every later step
		// reads; in landscape, layoutButtons also needs TopmostSetY, so the rectangle step has to
		// come before it.
		helper.layoutDropZones();
		helper.layoutCardSetRectangles();
		helper.layoutButtons();
		helper.layoutHandFan();
	}

	abstract class OrientationLayoutBase
	{
		abstract void layoutDropZones();
		abstract void layoutSetDrawZone(CardSet set);
		abstract void layoutHandFan();
		abstract void layoutButtons();
		
		/**
		 * For every table set, first lets the subclass build its draw zone, then widens that zone
		 * into a padded rectangle centred on it, records it in CardSetCoordinates and tracks the
		 * leftmost x and topmost y seen.
		 */
		void layoutCardSetRectangles()
		{
			// iterate over cardsets
			for(CardSet set : CardSets)
			{
				// The hand gets no draw zone here; its cards are placed by the fan poses instead.
				if (set.SetClass == CardSetClass.Hand) continue;
				layoutSetDrawZone(set);
				
				Rectangle drawZone = set.DrawZone;
				float x = drawZone.getX();
				float y = drawZone.getY();
				float height = drawZone.getHeight();
				float width = drawZone.getWidth();
				
				// Landscape scales the draw zone's own height by 34%; portrait replaces it with a
				// fixed 1.18 card heights.
				if (this instanceof LandscapeLayout)
				{				
					height *= 1.34f;
					width *= 1.10f;
					
					// Half the growth goes above the zone so it stays vertically centred: a height
					// of 100 becomes 134 and y moves up by 17.
					float heightDiff = height - drawZone.getHeight();
					y -= heightDiff / 2f;
				}
				else
				{
					height = GuiCommon.Measures.cardHeight * 1.18f; // card height plus 18%
					width *= 1.10f;
					
					float heightDiff = height - GuiCommon.Measures.cardHeight;
					y -= heightDiff / 2f;
				}
				
				// Width grows by 10% in both orientations and is centred the same way: a width of
				// 200 becomes 220 and x moves left by 10.
				float widthDiff = width - drawZone.getWidth();
				x -= widthDiff / 2f;
				
				Rectangle coords = new Rectangle(x, y, width, height);
				CardSetCoordinates.put(set.SetClass, coords);
				
				// The null checks let the first set initialise each minimum.
				if (LeftmostSetX == null || LeftmostSetX > x) LeftmostSetX = x;
				if (TopmostSetY == null || TopmostSetY > y) TopmostSetY = y;
			}
		}
		
		/**
		 * Returns the smaller of 85% of the space above the top set and the configured button
		 * height; topmostSetY 100 with buttonHeight 60 gives 60, and with buttonHeight 120 it
		 * gives 85. The argument is an unboxed Float, so TopmostSetY must be set beforehand.
		 */
		float calculateHeaderButtonSize(float topmostSetY)
		{
			float maxHeight = 0.85f * topmostSetY;
			if (GuiCommon.Measures.buttonHeight < maxHeight)
			{
				maxHeight = GuiCommon.Measures.buttonHeight;
			}
			return maxHeight;
		}
	}
	
	class PortraitLayout extends OrientationLayoutBase
	{
		/**
		 * Extra top margin for the front set only; at 0 it adds nothing and all three bands have
		 * equal height.
		 */
		private int PaddingTopDp = 0;
		
		@Override
		void layoutSetDrawZone(CardSet set)
		{
			Measures m = GuiCommon.Measures;
			
			float marginTop = 0;
			if (set.SetClass == CardSetClass.Front) marginTop = GuiCommon.Measures.dpToPx(PaddingTopDp);
			float heightUsedByCards = m.cardHeight;
			// Cards overlap by cardSpacing, so a row of n cards spans one full card width plus n-1
			// spacings; capacity 5, cardWidth 60 and spacing 40 give 220.
			float widthUsedByCards = m.cardWidth + (set.getCapacity() - 1) * m.cardSpacing;
			
			float availHeight = set.DropZone.getHeight() - marginTop;
			
			FPoint home = new FPoint();
			// home is relative to the drop zone and centres the row in it; the draw zone below
			// adds the drop zone's origin to make the position absolute.
			home.x = (set.DropZone.getWidth() - widthUsedByCards) / 2;
			home.y = (availHeight - heightUsedByCards) / 2;
			home.y += marginTop;
			
			
			float height = heightUsedByCards - marginTop;
			Rectangle drawZone = new Rectangle(set.DropZone.getX() + home.x, set.DropZone.getY() + home.y, widthUsedByCards, height); 
			
			set.initDrawZone(drawZone, home, m.cardSpacing);
		}

		@Override
		void layoutDropZones()
		{
			Measures msr = GuiCommon.Measures;
			// The top 55% of the height holds the three table sets stacked as bands, and the
			// bottom 45% holds the hand of up to 13 cards.
			final float horizSplitPct = 0.55f;
	
			// The hand zone takes the lower 45% of the height.
			Rectangle handZone = new Rectangle(0, msr.height * horizSplitPct, msr.width, msr.height * (1.0f - horizSplitPct));
			_playersHand = new CardSet(handZone, 13, true, CardSetClass.Hand);
			
			float paddingTop = GuiCommon.Measures.dpToPx(PaddingTopDp);
			
			float bottom = msr.height * horizSplitPct;
			float topY = 0;
			float heightSubPadding = bottom - topY - paddingTop;
			// The padding goes to the front band only. With a height of 800 and no padding, each
			// band is 146.7 px: front at y 0, middle at 146.7, back at 293.3.
			float heightFront = (heightSubPadding / 3 + paddingTop);
			float heightOther = (heightSubPadding / 3); 
			
			float y1 = topY;
			float y2 = y1 + heightFront;
			float y3 = y2 + heightOther;

			Mylog.d("MSZ topY: " + topY);
			
			Rectangle backZone = new Rectangle(0, y3, msr.width, heightOther);
			Rectangle middleZone = new Rectangle(0, y2, msr.width, heightOther);
			Rectangle frontZone = new Rectangle(0, y1, msr.width, heightFront);
			
			CardSet back = new CardSet(backZone, 5, false, CardSetClass.Back);
			CardSet middle = new CardSet(middleZone, 5, false, CardSetClass.Middle);
			CardSet front = new CardSet(frontZone, 3, false, CardSetClass.Front);
				
			// The hand is first in the list; layoutCardSetRectangles skips it by its class.
			CardSets = new ArrayList<CardSet>(Arrays.asList(_playersHand, back, middle, front));
		}
		
		@Override
		void layoutHandFan()
		{
			Measures m = GuiCommon.Measures;
			
			// Figure out the distance between cards
			float spaceVsWidthDiff = m.cardWidth - m.cardSpacing;		

			// Starts half the x margin in, shifted left by half of the part of a card that the
			// next card does not cover.
			float leftX = m.xMargin / 2 - spaceVsWidthDiff / 2;
			float fromY;
			float toX;
			float toY;
			float toRotation;
			int i;
			
			
			float center = 3.5f;
			// The lower row's base y sits 1.7 button heights plus 1.1 card heights above the
			// bottom, leaving room for the bottom buttons.
			fromY = m.height - m.buttonHeight * 1.7f - m.cardHeight * 1.1f;
			for (i=0; i<7; i++)
			{
				toX = leftX + i * m.cardSpacing;
				toY = fromY;
				// i + 0.5 - 3.5 runs from -3 to 3, so rotation spans -15 to 15 degrees across the
				// seven lower cards, with the middle card upright.
				toRotation = (i+0.5f - center) * 5f;
				
				float iAbs = Math.abs(i + 0.5f - center);
				float heightFactor = m.height / 752f;
				// The drop grows with the square of the distance from the centre and is scaled to
				// the screen height against 752 px; at a height of 752 the outer cards sit 27 px
				// lower, which forms an arc.
				toY += iAbs * iAbs * 3f * heightFactor;
				
				PositionRotation homePos = new PositionRotation(toX, toY, toRotation, i);
				// Poses are added in slot order 0 to 12, and the same index is stored in each
				// pose.
				_playersHand.addOrderedPos(homePos);
			}
			
			// Upper row of six: i + 0.5 - 10 runs from -2.5 to 2.5, so rotation spans -10 to 10
			// degrees and the outer cards drop 18.75 px at a height of 752. The row sits 1.15 card
			// heights above the lower one and is shifted half a spacing right.
			center = 10f;
			fromY = fromY - m.cardHeight * 1.15f;
			
			for (i=7; i<13; i++)
			{
				toX = leftX + m.cardSpacing / 2 + (i - 7) * m.cardSpacing;	
				toY = fromY;
				toRotation = (i+0.5f - center) * 4f;
				
				float iAbs = Math.abs(i + 0.5f - center);
				float heightFactor = m.height / 752f;
				toY += iAbs * iAbs * 3f * heightFactor;
				
				PositionRotation homePos = new PositionRotation(toX, toY, toRotation, i);
				_playersHand.addOrderedPos(homePos);
			}
			
			Mylog.d("HandSetupActivity Coordinates set up");
		}

		@Override
		void layoutButtons()
		{
			// Portrait uses one scale for header and field buttons, so the small and normal widths
			// come out equal.
			FieldButtonScaleFactor = GuiCommon.Measures.buttonWidth / ButtonImageWidth;
			HeaderButtonScaleFactor = FieldButtonScaleFactor;
			_scaledNormalButtonWidth = ButtonImageWidth * FieldButtonScaleFactor;
			_scaledSmallButtonWidth = ButtonImageWidth * HeaderButtonScaleFactor;
			_scaledNormalButtonHeight = ButtonImageHeight * FieldButtonScaleFactor;
			
			int horizontalMargin = GuiCommon.Measures.dpToPx(8);
			// The bottom row sits one button height plus 10% above the screen's bottom edge.
			float edgeYPos = GuiCommon.DisplayMetrics.heightPixels - _scaledNormalButtonHeight * 1.1f;
			float edgeXPos1 = 0.01f * GuiCommon.DisplayMetrics.widthPixels;

			int btnCountBottom = 4;
			float buttonWidthPlusMargin = _scaledNormalButtonWidth + horizontalMargin * 2;  
			// Centres four slots, each a button width plus two margins, with each button one
			// margin into its slot. With a width of 1080, button width 128 and margin 16: slot
			// 160, startX 220, so Sort is at x 236, Reset at 396, Up at 556 and Commit at 716.
			float startX = (GuiCommon.DisplayMetrics.widthPixels / 2 - (btnCountBottom / 2f * buttonWidthPlusMargin));

			// Chat is pinned 1% from the right edge and Score 1% from the left, both 5 px from the
			// top.
			float chatPosX = GuiCommon.DisplayMetrics.widthPixels - edgeXPos1 - _scaledSmallButtonWidth;
			float chatPosY = 5;
			float scorePosX = edgeXPos1;
			
			Mylog.d("MSZ smallButtonWidth: " + _scaledSmallButtonWidth);
			
			BtnSort = new FPoint(horizontalMargin + startX + 0 * buttonWidthPlusMargin, edgeYPos);
			BtnReset = new FPoint(horizontalMargin + startX + 1 * buttonWidthPlusMargin, edgeYPos);
			BtnUp = new FPoint(horizontalMargin + startX + 2 * buttonWidthPlusMargin, edgeYPos);
			BtnCommit = new FPoint(horizontalMargin + startX + 3 * buttonWidthPlusMargin, edgeYPos);
			BtnChat = new FPoint(chatPosX, chatPosY);
			BtnScore = new FPoint(scorePosX, chatPosY);
		}
	}
	
	class LandscapeLayout extends OrientationLayoutBase
	{
		@Override
		void layoutDropZones()
		{
			Measures msr = GuiCommon.Measures;
	
			// The hand takes the lower half; the upper half is split into three columns at 34/90
			// and 68/90 of the width. A width of 900 gives back 0–340, middle 340–680 and front
			// 680–900, so the narrower last column holds the three-card set.
			Rectangle handZone = new Rectangle(0, msr.height / 2f, msr.width, msr.height / 2f);
			_playersHand = new CardSet(handZone, 13, true, CardSetClass.Hand);
			
			float xPos1 = 0;
			float xPos2 = msr.width * 34f/90f;
			float xPos3 = msr.width * 68f/90f;
			
			float topY = 0;
			float bottom = msr.height / 2f;
			float height = bottom - topY;

			Mylog.d("MSZ topY: " + topY);
			
			Rectangle backZone = new Rectangle(xPos1, topY, xPos2-xPos1, height);
			Rectangle middleZone = new Rectangle(xPos2, topY, xPos3-xPos2, height);
			Rectangle frontZone = new Rectangle(xPos3, topY, msr.width-xPos3, height);
			
			
			CardSet back = new CardSet(backZone, 5, false, CardSetClass.Back);
			CardSet middle = new CardSet(middleZone, 5, false, CardSetClass.Middle);
			CardSet front = new CardSet(frontZone, 3, false, CardSetClass.Front);
				
			CardSets = new ArrayList<CardSet>(Arrays.asList(_playersHand, back, middle, front));
		}
		
		@Override
		void layoutSetDrawZone(CardSet set)
		{
			// The draw zone is offset from the drop zone by padding.Left and padding.Top and
			// centred horizontally; the only nonzero value passed here is 17% of the screen
			// height.
			Padding padding = new Padding(0, GuiCommon.Measures.height * 0.17f, 0, 0);
			Measures m = GuiCommon.Measures;
			// Landscape packs cards tighter, at 80% of the normal spacing, and passes that spacing
			// to initDrawZone so it matches the measured width.
			float cardSpacingX = m.cardSpacing * 0.8f; 
			float widthUsedByCards = (set.getCapacity()-1) * cardSpacingX + m.cardWidth;
			widthUsedByCards -= (padding.Left + padding.Right);
			
			FPoint home = new FPoint();
			home.x = (set.DropZone.getWidth() - widthUsedByCards) / 2;
			home.y = 0;
			home.x += padding.Left;
			home.y += padding.Top;
			
			Rectangle drawZone = new Rectangle(set.DropZone.getX() + home.x, set.DropZone.getY() + home.y, widthUsedByCards, m.cardHeight);
			set.initDrawZone(drawZone, home, cardSpacingX);
		}
		
		@Override
		void layoutHandFan()
		{
			Measures m = GuiCommon.Measures;
			
			// Figure out the distance between cards
			float spaceVsWidthDiff = m.cardWidth - m.cardSpacing;		
	
			float leftX = m.xMargin / 2 - spaceVsWidthDiff / 2;
			float fromY;
			float toX;
			float toY;
			float toRotation;
	
			// A single row of 13 cards: rotation (i - 6) × 3 spans -18 to 18 degrees, and at a
			// height of 752 the outer cards drop 108 px, since 6 × 6 × 3 = 108.
			for (int i=0; i<13; i++)
			{
				fromY = m.height - m.cardHeight * 1.8f;
				
				toX = leftX + i * m.cardSpacing;
				toY = fromY;
				toRotation = (i-6) * 3f;
				
				float iAbs = Math.abs(i-6);
				float heightFactor = m.height / 752f;
				toY += iAbs * iAbs * 3f * heightFactor;
				
				PositionRotation homePos = new PositionRotation(toX, toY, toRotation, i);
				_playersHand.addOrderedPos(homePos);
			}
			
			Mylog.d("HandSetupActivity Coordinates set up");
		}
	
		@Override
		void layoutButtons()
		{
			// Calculate sizes first
			float headerButtonHeight = calculateHeaderButtonSize(TopmostSetY);
			
			FieldButtonScaleFactor = GuiCommon.Measures.buttonWidth / ButtonImageWidth;
			HeaderButtonScaleFactor = headerButtonHeight / ButtonImageHeight;
			// Clamped before _scaledSmallButtonWidth is taken, so positions and drawing use one scale.
			if (HeaderButtonScaleFactor > FieldButtonScaleFactor) HeaderButtonScaleFactor = FieldButtonScaleFactor;
			_scaledNormalButtonWidth = ButtonImageWidth * FieldButtonScaleFactor;
			_scaledSmallButtonWidth = ButtonImageWidth * HeaderButtonScaleFactor;
			_scaledNormalButtonHeight = ButtonImageHeight * FieldButtonScaleFactor;

			// Fixed values
			int marginBetweenUpAndDown = GuiCommon.Measures.dpToPx(20);
			
			
			// Calculate positions
			float edgeYPos = (GuiCommon.DisplayMetrics.heightPixels * 0.60f) - (_scaledNormalButtonHeight / 2);
			float edgeXPos1 = 0.01f * GuiCommon.DisplayMetrics.widthPixels;
			float edgeXPos2 = GuiCommon.DisplayMetrics.widthPixels - edgeXPos1 - _scaledNormalButtonWidth;
			// Reset and Up straddle the screen centre with marginBetweenUpAndDown between them: a
			// width of 1280, button width 128 and margin 40 put Reset at 492 and Up at 660,
			// leaving 620–660 free around 640.
			float resetPosX = (GuiCommon.DisplayMetrics.widthPixels / 2) - _scaledNormalButtonWidth - marginBetweenUpAndDown / 2;
			float upPosX = resetPosX + _scaledNormalButtonWidth + marginBetweenUpAndDown;
			// The bottom pair sits 1% of the height above the bottom edge.
			float resetPosY = GuiCommon.DisplayMetrics.heightPixels - _scaledNormalButtonHeight - GuiCommon.DisplayMetrics.heightPixels * 0.010f;
			float chatPosX = GuiCommon.DisplayMetrics.widthPixels - edgeXPos1 - _scaledSmallButtonWidth;
			// Score goes to the left of Chat, separated by the margin rescaled from field to
			// header size, so the gap shrinks with the header buttons.
			float scorePosX = chatPosX - _scaledSmallButtonWidth - (marginBetweenUpAndDown / FieldButtonScaleFactor) * HeaderButtonScaleFactor;
			float chatPosY = 5;
			

			// DEBUG CODE
			Mylog.d("MSZ smallButtonWidth: " + _scaledSmallButtonWidth);
			
			// Create buttons
			BtnCommit = new FPoint(edgeXPos2, edgeYPos);
			BtnSort = new FPoint(edgeXPos1, edgeYPos);
			BtnReset = new FPoint(resetPosX, resetPosY);
			BtnUp = new FPoint(upPosX, resetPosY);
			BtnChat = new FPoint(chatPosX, chatPosY);
			BtnScore = new FPoint(scorePosX, chatPosY);
		}
	}	
}
