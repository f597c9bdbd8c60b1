/*
 * Draws 100 random stars and a chain of Base objects linked from startBase, and runs the puzzle on
 * it. The player must touch the bases in chain order, alternating two fingers, and each new base
 * counts only if the other finger holds its previous base. Touches are handled only while inGame
 * is true. A wrong touch clears all bases and plays the wrong sound. Reaching the end base calls
 * newLevel, which advances MainActivity.startLevel and notifies the activity. The constructor sets
 * up Environment, so the view must live in an Activity.
 */
package com.zalnelor.steps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GameView extends View{

    /**
     * Head of a singly linked chain; getBaseTouched and reset walk it through getNextBase.
     */
    Base startBase;
    /**
     * Whether pointer index 0 (finger one) or index 1 (finger two) currently holds a base.
     */
    boolean finger_one=false;
    boolean finger_two=false;

    /**
     * The last base each finger touched; the alternation checks compare a candidate's previous
     * base with the other finger's entry.
     */
    Base finger_one_base=null;
    Base finger_two_base=null;

    boolean inGame =false;

    Context context;

    List<Star> stars;


    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        // Must come before generateStars, which needs the screen size read here.
        Environment.getInstance().setContext(context);

        stars=new ArrayList<Star>();
        generateStars();
    }

    /**
     * Scatters the stars uniformly over the whole screen.
     */
    public void generateStars()
    {
        stars.clear();

        for(int i=0;i<100;i++)
        {

            int x = (int)(Math.random()*Environment.getInstance().getScreenWidth());
            int y = (int)(Math.random()*Environment.getInstance().getScreenHeight());
            stars.add(new Star(x,y));
        }
    }

    public void setStartBase(Base startBase)
    {
        this.startBase=startBase;
    }

    /**
     * Stars are drawn first, so the bases appear on top.
     */
    public void onDraw(Canvas c)
    {
        super.onDraw(c);


        for(int i=0;i< stars.size();i++)
        {
            stars.get(i).draw(c);
        }
        if(startBase!=null)
            startBase.draw(c);
    }

    /**
     * Always returns true, so the view keeps getting the rest of each gesture, even when not in
     * game.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        if(inGame) {
            Base b;

            int action = event.getActionMasked();

            switch (action) {

                // First finger down. A start base is accepted outright. Any other base needs its
                // previous base touched and recorded for finger two. A miss does nothing here,
                // unlike later pointers.
                case MotionEvent.ACTION_DOWN:
                    b = getBaseTouched(event.getX(0), event.getY(0));
                    if (b != null) {
                        if (b.isStart()) {
                            finger_one = true;

                            b.setTouched(true);
                            Environment.getInstance().getSoundManager().playSingle(SoundManager.SOUNDBASETOUCH, false, 1);
                            finger_one_base = b;
                            invalidate();
                        } else {
                            if (b.getPrevBase() != null && b.getPrevBase().isTouched()
                                    && finger_two_base == b.getPrevBase()) {

                                b.setTouched(true);
                                finger_one_base = b;
                                if(b.isEnd())
                                {
                                    newLevel();
                                }
                                Environment.getInstance().getSoundManager().playSingle(SoundManager.SOUNDBASETOUCH, false, 1);
                                invalidate();
                            }
                        }
                    }
                    break;

                // Handled only while a finger already holds a base; any pointer index above 1
                // resets the chain.
                case MotionEvent.ACTION_POINTER_DOWN:
                    final int pointerIndex = event.getActionIndex();

                    if (finger_one || finger_two) {
                        if (pointerIndex != 1 && pointerIndex != 0)
                            reset();
                        else {

                            b = getBaseTouched(event.getX(pointerIndex), event.getY(pointerIndex));

                            if (b != null) {
                                if (b.isStart()) {
                                    // Index 0 can land here when the first finger is lifted and
                                    // put back while the second stays down.
                                    if (pointerIndex == 1) {
                                        finger_two = true;
                                        finger_two_base = b;
                                    } else {
                                        finger_one = true;
                                        finger_one_base = b;
                                    }

                                    b.setTouched(true);

                                    // A start base that is also the end completes the level with
                                    // the win sound instead of the touch sound.
                                    if(b.isEnd())
                                    {
                                        newLevel();
                                    }else
                                    Environment.getInstance().getSoundManager().playSingle(SoundManager.SOUNDBASETOUCH, false, 1);
                                    invalidate();
                                } else {

                                    if (b.getPrevBase() != null) {
                                        // E.g. finger one holds A and a second finger lands on B,
                                        // whose previous base is A: B is accepted. Landing on C,
                                        // whose previous base is B but which finger one does not
                                        // hold, resets.
                                        if (pointerIndex == 1) {

                                            if (b.getPrevBase().isTouched() && finger_one_base ==b.getPrevBase()) {

                                                b.setTouched(true);
                                                Environment.getInstance().getSoundManager().playSingle(SoundManager.SOUNDBASETOUCH, false, 1);
                                                finger_two_base = b;
                                                if(b.isEnd())
                                                {
                                                    newLevel();
                                                }
                                                invalidate();
                                            } else {
                                                reset();
                                            }
                                        } else {
                                            if (b.getPrevBase().isTouched() && finger_two_base ==b.getPrevBase()) {

                                                b.setTouched(true);
                                                Environment.getInstance().getSoundManager().playSingle(SoundManager.SOUNDBASETOUCH, false, 1);
                                                finger_one_base = b;
                                                if(b.isEnd())
                                                {
                                                    newLevel();
                                                }
                                                invalidate();
                                            } else {
                                                reset();
                                            }
                                        }

                                    } else
                                        reset();

                                }
                            }else
                            {
                                // A second finger on empty space counts as a mistake.
                                reset();
                            }
                        }
                    }
                    break;

                // The last pointer lifted. Once finger_one is cleared, reset runs only if
                // finger_two is already false.
                case MotionEvent.ACTION_UP:
                    if (finger_one) {
                        finger_one = false;
                        if (!finger_one && !finger_two)
                            reset();
                    }
                    break;

                // Any non-last pointer lifting clears finger two, whichever index it had.
                case MotionEvent.ACTION_POINTER_UP:
                    if (finger_two) {
                        finger_two = false;
                        if (!finger_one && !finger_two)
                            reset();
                    }
                    break;

            }
        }

        return true;
    }

    /**
     * Returns the first base in chain order within 1.5 times its normalized radius for its state.
     * E.g. untouched 130 on a 1080-wide screen gives 175.5, so the hit distance is under 263.25.
     */
    Base getBaseTouched(float x, float y)
    {
        Base item=startBase;
        Base retitem=null;
        boolean touched = false;

        // the hit area reaches half a radius beyond the drawn base
        while(item!=null)
        {

            float dis =Util.distance(x,y,item.getPos().getX(),item.getPos().getY());

            if(item.isTouched())
            {
                if(dis< Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_TOUCHED) +
                        (Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_TOUCHED)/2)) {
                    touched = true;
                    retitem =item;
                    break;
                }
            }else{
                if(dis< Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED)+
                        (Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED)/2)) {
                    touched = true;
                    retitem =item;
                    break;
                }
            }
            item = item.getNextBase();
        }

        if(touched)
            return retitem;

        return null;
    }

    /**
     * Plays the wrong sound with 0.3 and clears every base's touched flag; the finger flags and
     * finger bases are left unchanged.
     */
    public void reset()
    {
        Base item=startBase;
        Environment.getInstance().getSoundManager().playSingle(SoundManager.SOUNDWRONG,false,.3f);
        while(item!=null)
        {
            item.setTouched(false);
            item = item.getNextBase();
        }
        invalidate();

    }


    /**
     * startLevel is incremented before levelCompleted runs, so that call sees the new value.
     * Finger state is cleared afterwards, but the bases' touched flags are not reset here.
     */
    void newLevel()
    {
        generateStars();
        Environment.getInstance().getSoundManager().playSingle(SoundManager.SOUNDWIN,false,1);
        MainActivity.startLevel++;
        ((MainActivity)context).levelCompleted();
        finger_one=false;
        finger_two=false;
        finger_one_base=null;
        finger_two_base=null;
        invalidate();
    }


    public boolean isInGame() {
        return inGame;
    }

    /**
     * While false, onTouchEvent ignores every event but still returns true.
     */
    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }
}
