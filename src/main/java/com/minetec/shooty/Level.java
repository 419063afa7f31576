/*
 * Builds a level from an XML resource and turns its entries into game objects. load walks the
 * parser and fills levelEvents with one LevelEvent per Event element, in document order.
 * doLevelEvent then spawns the objects for one event into GameActivity.gamestuff, marks the event
 * done and bumps eventCounter. isDone compares that counter with the list size, so load must run
 * before isDone means anything. An empty list reports done at once. Deciding when each event fires
 * is left to the caller.
 */
package com.minetec.shooty;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Level {
	
	/**
	 * Counts doLevelEvent calls, not distinct events, so passing the same event twice advances it
	 * twice.
	 */
	private int eventCounter = 0;
	
	/**
	 * One scheduled spawn read from the level XML. Fields stay at their constructor defaults when
	 * the XML omits them, so type 0 matches no case in doLevelEvent's switch.
	 */
	public class LevelEvent{
		
		/**
		 * Each code must stay distinct and nonzero, because 0 is the constructor default for an
		 * unparsed or unknown type and matches no spawn case.
		 */
		static final int TYPE_UFO = 1;
		static final int TYPE_SUPERUFO = 2;
		static final int TYPE_HEALTH = 3;
		static final int TYPE_SHIELD = 5;
		static final int TYPE_UFOBOSS = 4;
		static final int TYPE_SPINNER = 6;
		static final int TYPE_SPINNERBOSS = 7;
		static final int TYPE_SPREADSHOT = 8;
		static final int TYPE_ALIENFIGHTER = 9;
		static final int TYPE_ASTROID_BIG = 10;
		static final int TYPE_ASTROID_MED = 11;
		static final int TYPE_ASTROID_SMALL = 12;
		static final int TYPE_COGBOSS = 13;
		static final int TYPE_LASER = 14;
		static final int TYPE_UFOBOSS2 = 15;
		static final int TYPE_ENDBOSS = 16;
		
		static final int MOVETYPE_NONE = 0;
		static final int MOVETYPE_LEFT = 1;
		static final int MOVETYPE_RIGHT = 2;
		
		/**
		 * time and posLeft are filled by load from the Event's child elements. healthamount and
		 * movetype come only from attributes on Type.
		 */
		int type;
		int time;
		int posLeft;
		int healthamount;
		int movetype;
		boolean done;
		
		
		LevelEvent(){
			type = 0;
			time = 0;
			posLeft = 0;
			healthamount = 0;
			movetype = MOVETYPE_NONE;
			done = false;
		}
		
		/**
		 * Ignores the call when the arrays differ in length and ignores unknown attribute names. A
		 * repeated name keeps the last value. A movetype other than right or left leaves
		 * MOVETYPE_NONE. A non-numeric health throws NumberFormatException out to load's caller.
		 */
		public void setAttributes(String[] names, String[] values){
			if(names.length == values.length){
				for(int c = 0; c < names.length; c++){
					if(names[c].equals("health")){
						healthamount = Integer.valueOf(values[c]);
					}
					if(names[c].equals("movetype")){
						if(values[c].equals("right")){
							movetype = MOVETYPE_RIGHT;
						}
						if(values[c].equals("left")){
							movetype = MOVETYPE_LEFT;
						}
					}
				}
			}
		}
	}
	
	
	Context context;
	
	ArrayList<LevelEvent> levelEvents;
	
	
	/**
	 * Taken from Game.gameTime() when the Level is constructed, not when load runs.
	 */
	long levelStart = 0;
	
	String levelName = null;
	
	Level(Context context){
		this.context = context;
		levelEvents = new ArrayList<LevelEvent>();
		levelStart = Game.gameTime();
	}
	
	/**
	 * True once eventCounter has reached the number of parsed events. For example, with 3 events,
	 * the third doLevelEvent call makes this true.
	 */
	public boolean isDone(){
		
		if(eventCounter >= levelEvents.size()){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Expects each Event to hold Type first, then a time element, then a position element, each
	 * with plain text. The names of the last two are never checked, only their order. Parser and
	 * IO errors are printed and stop parsing, keeping the events read so far. The finally block
	 * closes the parser in every case.
	 */
	public void load(int levelId){
	
		XmlResourceParser xpp = this.context.getResources().getXml(levelId);
		int eventType = 0;
		
		try {
			eventType = xpp.getEventType();
		
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if(eventType == XmlPullParser.START_TAG) {
				// Steps onto the text node to read the name, then onto the end tag. The Event
				// check below then sees the name "Name" and does nothing.
				if(xpp.getName().equals("Name"))
				{
					xpp.next();
					levelName = xpp.getText();
					xpp.next();
				}
				if(xpp.getName().equals("Event")){
					LevelEvent le = new LevelEvent();
					
					xpp.nextTag();
					if(xpp.getName().equals("Type"))
					{
						int attributecount = xpp.getAttributeCount();
						// Attributes must be read while the parser still sits on the Type start
						// tag, before next() moves it to the text.
						if(attributecount > 0){
							String[] aNames = new String[attributecount];
							String[] aValues = new String[attributecount];
							for(int c = 0; c < attributecount; c++){
								aNames[c] = xpp.getAttributeName(c);
								aValues[c] = xpp.getAttributeValue(c);
							}
							le.setAttributes(aNames, aValues);
						}
						
						
						xpp.next();
						String typeString = xpp.getText();
						// Text that matches no name leaves type at 0, so the event later spawns
						// nothing but still counts toward isDone.
						if(typeString.equals("UFO")){
							le.type = LevelEvent.TYPE_UFO;
						}
						if(typeString.equals("SUPERUFO")){
							le.type = LevelEvent.TYPE_SUPERUFO;
						}
						if(typeString.equals("HEALTH")){
							le.type = LevelEvent.TYPE_HEALTH;
						}
						if(typeString.equals("SHIELD")){
							le.type = LevelEvent.TYPE_SHIELD;
						}
						if(typeString.equals("UFOBOSS")){
							le.type = LevelEvent.TYPE_UFOBOSS;
						}
						if(typeString.equals("SPINNER")){
							le.type = LevelEvent.TYPE_SPINNER;
						}
						if(typeString.equals("SPINNERBOSS")){
							le.type = LevelEvent.TYPE_SPINNERBOSS;
						}
						if(typeString.equals("SPREADSHOT")){
							le.type = LevelEvent.TYPE_SPREADSHOT;
						}
						if(typeString.equals("ALIENFIGHTER")){
							le.type = LevelEvent.TYPE_ALIENFIGHTER;
						}
						if(typeString.equals("ASTROIDBIG")){
							le.type = LevelEvent.TYPE_ASTROID_BIG;
						}
						if(typeString.equals("ASTROIDMED")){
							le.type = LevelEvent.TYPE_ASTROID_MED;
						}
						if(typeString.equals("ASTROIDSMALL")){
							le.type = LevelEvent.TYPE_ASTROID_SMALL;
						}
						if(typeString.equals("COGBOSS")){
							le.type = LevelEvent.TYPE_COGBOSS;
						}
						if(typeString.equals("LASER")){
							le.type = LevelEvent.TYPE_LASER;
						}
						if(typeString.equals("UFOBOSS2")){
							le.type = LevelEvent.TYPE_UFOBOSS2;
						}
						if(typeString.equals("ENDBOSS")){
							le.type = LevelEvent.TYPE_ENDBOSS;
						}
						
					}
					// Moves to the Type end tag and then the next start tag, and next() lands on
					// its text, which becomes time. The same three steps then read posLeft.
					xpp.nextTag();
					xpp.nextTag();
					xpp.next();
					// A non-numeric or missing value throws a runtime exception that the catch
					// blocks do not handle. The parser is still closed in finally.
					le.time = Integer.valueOf(xpp.getText());
					xpp.nextTag();
					xpp.nextTag();
					xpp.next();
					le.posLeft = Integer.valueOf(xpp.getText());
					
					levelEvents.add(le);
				}
			}
			// Advancing from the last tag an Event branch reached means the outer loop resumes
			// after that element's text.
			eventType = xpp.next();
		}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xpp.close();
		}
	}
	
	/**
	 * Spawns whatever the event's type names into the shared game state. Then it sets done and
	 * increments eventCounter for every type, including unknown ones.
	 */
	public void doLevelEvent(LevelEvent le){
		Ufo newufo;
		SuperUfo newsufo;
		Health h;
		UfoBoss newufob;
		Shield s;
		Spinner spinner;
		SpinnerBoss spinboss;
		SpreadShot spreadshot;
		AlienFighter af;
		Astroid astroid;
		CogBoss cb1;
		CogBoss cb2;
		CogBoss cb3;
		LaserObsticle lo;
		UfoBoss2 ub2;
		EndBoss eb;
		
		switch(le.type){
		case LevelEvent.TYPE_UFO:
			newufo = new Ufo(this.context);
			newufo.x = le.posLeft;
			// Placing y at minus the height puts the object just above the top edge, so it scrolls
			// in. A 32-high ufo starts at y = -32.
			newufo.y = 0 - newufo.height;
			GameActivity.gamestuff.addEnemy(newufo);
			break;
		case LevelEvent.TYPE_SUPERUFO:
			newsufo = new SuperUfo(this.context);
			newsufo.x = le.posLeft;
			newsufo.y = 0 - newsufo.height;
			GameActivity.gamestuff.addEnemy(newsufo);
			break;
		case LevelEvent.TYPE_SHIELD:
			s = new Shield(this.context);
			s.x = le.posLeft;
			s.y = 0 - s.heigth;
			GameActivity.gamestuff.addPowerUp(s);
			break;
		case LevelEvent.TYPE_HEALTH:
			h = new Health(this.context); 
			h.x = le.posLeft;
			h.y = 0 - h.heigth;
			// A zero or negative amount keeps the Health object's own default value.
			if(le.healthamount > 0){
				h.health = le.healthamount;
			}
			GameActivity.gamestuff.addPowerUp(h);
			break;
		case LevelEvent.TYPE_UFOBOSS:
			newufob = new UfoBoss(this.context);
			newufob.x = le.posLeft;
			newufob.y = 0 - newufob.height;
			GameActivity.gamestuff.addEnemy(newufob);
			break;
		case LevelEvent.TYPE_SPINNER:
			spinner = new Spinner(this.context);
			spinner.x = le.posLeft;
			spinner.y = 0 - spinner.height;
			GameActivity.gamestuff.addEnemy(spinner);
			break;
		case LevelEvent.TYPE_SPINNERBOSS:
			spinboss = new SpinnerBoss(this.context);
			// Ignores posLeft and centres the boss on x = 160. A 64-wide boss gets x = 160 - 32 =
			// 128.
			spinboss.x = 160 - spinboss.width / 2;
			spinboss.y = 0 - spinboss.height;
			GameActivity.gamestuff.addEnemy(spinboss);
			break;
		case LevelEvent.TYPE_SPREADSHOT:
			spreadshot = new SpreadShot(this.context);
			spreadshot.x = le.posLeft;
			spreadshot.y = 0 - spreadshot.heigth;
			GameActivity.gamestuff.addPowerUp(spreadshot);
			break;
		case LevelEvent.TYPE_ALIENFIGHTER:
			af = new AlienFighter(this.context);
			af.x = le.posLeft;
			af.y = 0 - af.height;
			// With no movetype attribute, setMovement is never called, so the fighter keeps its
			// constructor behaviour.
			if(le.movetype != LevelEvent.MOVETYPE_NONE){
				if(le.movetype == LevelEvent.MOVETYPE_LEFT){
					af.setMovement(AlienFighter.MOVE_LEFT);
				}
				if(le.movetype == LevelEvent.MOVETYPE_RIGHT){
					af.setMovement(AlienFighter.MOVE_RIGHT);
				}
			}
			GameActivity.gamestuff.addEnemy(af);
			break;
		case LevelEvent.TYPE_ASTROID_BIG:
			astroid = new Astroid(context, Astroid.ASTROID_SIZE_BIG);
			astroid.x = le.posLeft;
			astroid.y = 0 - astroid.height;
			GameActivity.gamestuff.addEnemy(astroid);
			break;
		case LevelEvent.TYPE_ASTROID_MED:
			astroid = new Astroid(context, Astroid.ASTROID_SIZE_MEDIUM);
			astroid.x = le.posLeft;
			astroid.y = 0 - astroid.height;
			GameActivity.gamestuff.addEnemy(astroid);
			break;
		case LevelEvent.TYPE_ASTROID_SMALL:
			astroid = new Astroid(context, Astroid.ASTROID_SIZE_SMALL);
			astroid.x = le.posLeft;
			astroid.y = 0 - astroid.height;
			GameActivity.gamestuff.addEnemy(astroid);
			break;
		// Three bosses are placed by setPosition rather than posLeft, so that field is unused for
		// this type.
		case LevelEvent.TYPE_COGBOSS:
			cb1 = new CogBoss(context);
			cb2 = new CogBoss(context);
			cb3 = new CogBoss(context);
			cb1.setPosition(CogBoss.POSITION_LEFT);
			cb2.setPosition(CogBoss.POSITION_MIDDLE);
			cb3.setPosition(CogBoss.POSITION_RIGHT);
			GameActivity.gamestuff.addEnemy(cb1);
			GameActivity.gamestuff.addEnemy(cb2);
			GameActivity.gamestuff.addEnemy(cb3);
			break;
		case LevelEvent.TYPE_LASER:
			// posLeft sets where the laser's opening starts, and y is 0 instead of above the
			// screen.
			lo = new LaserObsticle();
			lo.setOpeningStartX(le.posLeft);
			lo.y = 0;
			GameActivity.gamestuff.addObsticle(lo);
			break;	
		case LevelEvent.TYPE_UFOBOSS2:
			ub2 = new UfoBoss2(context);
			ub2.x = le.posLeft;
			ub2.y = 0 - ub2.height;
			GameActivity.gamestuff.addEnemy(ub2);
			break;
		case LevelEvent.TYPE_ENDBOSS:
			eb = new EndBoss(this.context);
			// Always spawns at the left edge, whatever posLeft holds.
			eb.x = 0;
			eb.y = 0 - eb.height;
			GameActivity.gamestuff.addEnemy(eb);
			break;
		}
		le.done = true;
		eventCounter++;
	}
}
