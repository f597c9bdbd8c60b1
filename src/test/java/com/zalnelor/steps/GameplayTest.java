/*
 * Exercises the game screen end to end under Robolectric: each test clears static game state,
 * builds a fresh MainActivity and drives it only through its views. start() clicks the start text
 * and collects the level's bases by following getNextBase from startBase. play() and touch() then
 * feed multi-finger MotionEvents straight to the game view. Countdowns and score count-ups advance
 * only when idle() moves the main looper's clock, so assertions taken before and after an idle see
 * two different moments of the game.
 */
package com.zalnelor.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

    MainActivity activity;

    @Before
    public void launch() {
        // Must run before the activity is built, so the new activity does not meet the previous
        // test's Environment, BitmapCache or changed level limits.
        reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startBuildsChainAndRunsCountdown() {
        List<Base> chain = start();
        // At level 1 the chain holds two bases, the start and the end. A level n chain has n + 1
        // bases, as with 11 at level 10 and 3 at level 2 below.
        assertEquals(2, chain.size());
        assertTrue(chain.get(0).isStart());
        assertTrue(chain.get(1).isEnd());
        // Every base must sit at least one normalized untouched radius inside each edge of the
        // view, and the two bases must be at least three radii apart.
        float radius = Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED);
        for (Base b : chain) {
            assertTrue(b.pos.getX() >= radius && b.pos.getX() <= activity.vw.getWidth() - radius);
            assertTrue(b.pos.getY() >= radius && b.pos.getY() <= activity.vw.getHeight() - radius);
        }
        assertTrue(distance(chain.get(0), chain.get(1)) >= radius * 3);
        assertEquals(View.GONE, activity.layoutStartMenu.getVisibility());
        assertEquals(View.INVISIBLE, activity.txtHelp.getVisibility());
        assertEquals(R.drawable.back1, shadowOf(activity.backGround.getBackground()).getCreatedFromResId());
        // Level 1 opens with 0 points and a 10 second countdown; one second of looper time takes
        // it to 9s.
        assertHud("1", "0", "10s");
        idle(1000);
        assertHud("1", "0", "9s");
    }

    @Test
    public void backgroundFollowsLevelRange() {
        MainActivity.startLevel = 10;
        // Level 10 yields 11 bases and switches to the second background.
        assertEquals(11, start().size());
        assertEquals(R.drawable.back2, shadowOf(activity.backGround.getBackground()).getCreatedFromResId());
    }

    @Test
    public void levelCompletedCountsUpBonusAndSavesRecord() {
        // Taken before play so the check after it can show the star field was rebuilt rather than
        // kept.
        Star firstStar = activity.vw.stars.get(0);
        play(start());
        assertNotSame(firstStar, activity.vw.stars.get(0));
        assertEquals(View.VISIBLE, activity.layoutStartMenu.getVisibility());
        // The bonus first reads 0 and is counted up over the next two seconds to 100. That value
        // is then stored as the record and shown with the cup.
        assertEquals("WELL DONE! POINTS 0", activity.txtMessage.getText().toString());
        idle(2000);
        assertEquals("WELL DONE! POINTS 100", activity.txtMessage.getText().toString());
        Settings saved = new Settings(activity);
        saved.load();
        assertEquals(100, saved.getRecord());
        assertEquals("100", activity.txtRecord.getText().toString());
        assertEquals(View.VISIBLE, activity.imgRecord.getVisibility());

        // Pressing start again moves to level 2: three bases, the 100 points carried over and a 13
        // second countdown.
        assertEquals(3, start().size());
        assertHud("2", "100", "13s");
    }

    @Test
    public void twoFingersStepInTurnToTheSun() {
        play(start());
        // Waits out the count-up before starting level 2. Once the alternating fingers reach the
        // end base, the level is expected to advance to 3 and the game to stop.
        idle(2000);
        List<Base> chain = start();
        play(chain);
        assertTrue(chain.get(2).isTouched());
        assertEquals(3, MainActivity.startLevel);
        assertFalse(activity.vw.isInGame());
    }

    @Test
    public void wrongMovesClearTheChain() {
        MainActivity.startLevel = 2;
        List<Base> c = start();
        // Level 2 gives exactly the Earth, one middle base and the end. Each case below must leave
        // every base untouched, and the level must stay at 2.
        Position earth = c.get(0).pos, base = c.get(1).pos, sun = c.get(2).pos, empty = emptySpot(c);

        // second finger skips a base
        touch(MotionEvent.ACTION_DOWN, 0, earth);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, earth, sun);
        assertNoneTouched(c);
        // A skipped base also plays the wrong-move sound.
        assertTrue(shadowOf(Environment.getInstance().getSoundManager().sp).wasResourcePlayed(R.raw.wrong));
        touch(MotionEvent.ACTION_POINTER_UP, 1, earth, sun);
        touch(MotionEvent.ACTION_UP, 0, earth);

        // second finger on empty space
        touch(MotionEvent.ACTION_DOWN, 0, earth);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, earth, empty);
        assertNoneTouched(c);
        touch(MotionEvent.ACTION_POINTER_UP, 1, earth, empty);
        touch(MotionEvent.ACTION_UP, 0, earth);

        // the same finger takes two bases in a row
        touch(MotionEvent.ACTION_DOWN, 0, earth);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, earth, base);
        touch(MotionEvent.ACTION_POINTER_UP, 1, earth, base);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, earth, sun);
        assertNoneTouched(c);
        touch(MotionEvent.ACTION_POINTER_UP, 1, earth, sun);
        touch(MotionEvent.ACTION_UP, 0, earth);

        // every finger lifted
        touch(MotionEvent.ACTION_DOWN, 0, earth);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, earth, base);
        // Pointer index 0 lifts the Earth finger while the other finger stays on the middle base,
        // which keeps its touch. Only the final ACTION_UP, with no finger left, clears it.
        touch(MotionEvent.ACTION_POINTER_UP, 0, earth, base);
        assertTrue(c.get(1).isTouched());
        touch(MotionEvent.ACTION_UP, 0, base);
        assertNoneTouched(c);
        assertEquals(2, MainActivity.startLevel);
    }

    @Test
    public void timeoutReturnsToFirstLevel() {
        play(start());
        idle(2000);
        start();
        // 14 seconds exceeds level 2's 13 second limit. The message keeps the 100 points earned so
        // far, and the next start returns to level 1 with 0 points.
        idle(14000);
        assertEquals("TIME OUT! POINTS 100", activity.txtMessage.getText().toString());
        assertEquals(Color.YELLOW, activity.txtMessage.getCurrentTextColor());
        assertFalse(activity.vw.isInGame());
        assertEquals(2, start().size());
        assertHud("1", "0", "10s");
    }

    @Test
    public void gameCompletedAddsLastBonusToTotal() {
        // Capping the game at level 2 makes the second completed level the last one.
        MainActivity.endLevel = 2;
        play(start());
        idle(2000);
        play(start());
        assertEquals("GAME COMPLETED! POINTS 100", activity.txtMessage.getText().toString());
        idle(2000);
        // Level 2's bonus of 130 is counted onto the 100 already held, and the total of 230
        // becomes the record.
        assertEquals("GAME COMPLETED! POINTS 230", activity.txtMessage.getText().toString());
        assertEquals(230, Environment.getInstance().getSettings().getRecord());
        assertEquals(2, start().size());
        assertHud("1", "0", "10s");
    }

    /**
     * Each call presses start again, so it both begins the next level and returns that level's
     * chain in order from the start base.
     */
    List<Base> start() {
        activity.txtStart.performClick();
        List<Base> chain = new ArrayList<Base>();
        for (Base b = activity.startBase; b != null; b = b.getNextBase())
            chain.add(b);
        return chain;
    }

    // Two fingers in turn: each base after the Earth is taken by the finger that is not on its
    // predecessor, lifted first from the base before that.
    void play(List<Base> chain) {
        touch(MotionEvent.ACTION_DOWN, 0, chain.get(0).pos);
        for (int i = 1; i < chain.size(); i++) {
            // Traced for a three-base chain: at i = 1, finger 1 goes down on the middle base while
            // finger 0 stays on the Earth. At i = 2, finger 0 lifts from the Earth and goes down
            // on the end, with finger 1 still on the middle base. Both fingers remain down
            // afterwards.
            int finger = i % 2;
            Position[] at = new Position[2];
            at[1 - finger] = chain.get(i - 1).pos;
            if (i > 1) {
                at[finger] = chain.get(i - 2).pos;
                touch(MotionEvent.ACTION_POINTER_UP, finger, at);
            }
            at[finger] = chain.get(i).pos;
            touch(MotionEvent.ACTION_POINTER_DOWN, finger, at);
        }
    }

    /**
     * Builds one event with a pointer for each position, whose id equals its array slot, so a
     * finger keeps the same id from event to event as long as it keeps its slot.
     */
    void touch(int action, int index, Position... at) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[at.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[at.length];
        for (int i = 0; i < at.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i].getX();
            coords[i].y = at[i].getY();
        }
        // The pointer index is packed into the action, so POINTER_DOWN with index 1 marks the
        // second pointer as the one that went down. Times, meta and button state, device id, edge
        // flags and flags are 0, and both precisions are 1.
        activity.vw.dispatchTouchEvent(MotionEvent.obtain(0, 0,
                action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at.length, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    Position emptySpot(List<Base> chain) {
        // A spot counts as empty only if it lies farther than twice the normalized touched radius
        // from every base.
        float reach = 2 * Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_TOUCHED);
        // Scans from the top-left corner in 10 pixel steps, column by column. x has no upper
        // bound, so the search runs until some free point is found.
        for (int x = 0; ; x += 10)
            for (int y = 0; y < activity.vw.getHeight(); y += 10) {
                boolean free = true;
                for (Base b : chain)
                    free &= Util.distance(x, y, b.pos.getX(), b.pos.getY()) > reach;
                if (free)
                    return new Position(x, y);
            }
    }

    float distance(Base a, Base b) {
        return Util.distance(a.pos.getX(), a.pos.getY(), b.pos.getX(), b.pos.getY());
    }

    void assertNoneTouched(List<Base> chain) {
        for (Base b : chain)
            assertFalse(b.isTouched());
    }

    void assertHud(String level, String points, String seconds) {
        assertEquals(level, activity.txtLevelScore.getText().toString());
        assertEquals(points, activity.txtPoints.getText().toString());
        assertEquals(seconds, activity.txtTimeout.getText().toString());
    }

    // Static game state would otherwise leak from one test into the next
    static void reset() {
        MainActivity.startLevel = 1;
        MainActivity.endLevel = 50;
        // Nulling these static instances leaves nothing from the previous activity reachable
        // through them.
        Environment.instance = null;
        BitmapCache.bitmapCache = null;
    }

    static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs each task that becomes due,
        // which is how the countdowns and count-ups here move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
