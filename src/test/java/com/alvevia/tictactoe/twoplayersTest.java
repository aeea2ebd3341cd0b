/*
 * Drives the tic-tac-toe activity under Robolectric as a player would. Each test launches it
 * fresh, answers the player dialog and then the difficulty dialog, taps tiles found by their
 * string tags, and reads back which drawable resource each tile shows. answer picks the newest two
 * dialogs, tap and shown both find tiles through tile, and count and assertEnded turn those
 * readings into board and end-of-game checks.
 */
package com.alvevia.tictactoe;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Plays the app as a player would: launched by its launcher intent, answered and tapped. */
@RunWith(RobolectricTestRunner.class)
public class twoplayersTest {

    /**
     * Both dialogs use the standard button slots, so one value means a different choice in each
     * dialog: RONALDO and EASY are both the negative button.
     */
    private static final int MESSI = BUTTON_POSITIVE, RONALDO = BUTTON_NEGATIVE;
    private static final int EASY = BUTTON_NEGATIVE, MEDIUM = BUTTON_NEUTRAL, TOUGH = BUTTON_POSITIVE;

    private Activity activity;

    @Before
    public void launch() throws Exception {
        // Finds the launcher activity through the package's launch intent instead of naming it,
        // then builds it through setup so it is created, started and resumed before each test.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alvevia.tictactoe");
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The two dialogs asked last: the player's first, the difficulty's second. */
    private List<Dialog> askedDialogs() {
        // Relies on the player and difficulty dialogs being the two most recently shown, in that
        // order; after play again the list holds four, and this still picks the newest pair.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.subList(shown.size() - 2, shown.size());
    }

    private void answer(int player, int difficulty) {
        ((AlertDialog) askedDialogs().get(0)).getButton(player).performClick();
        ((AlertDialog) askedDialogs().get(1)).getButton(difficulty).performClick();
        // Runs the work queued on the main looper, such as dismissals posted by the clicks, so the
        // activity has settled before any tile is tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tile found by its tag, as onClick reads it. */
    private ImageView tile(int tag) {
        // Tiles are tagged with the strings "0" to "8", so the int is converted before the whole
        // decor view is searched.
        return activity.getWindow().getDecorView().findViewWithTag(String.valueOf(tag));
    }

    private void tap(int... tiles) {
        for (int tile : tiles) tile(tile).performClick();
    }

    /** The drawable resource a tile shows, or 0 when it shows none. */
    private int shown(int tile) {
        Drawable drawable = tile(tile).getDrawable();
        // Compares by the resource id the drawable was built from, so tile contents can be checked
        // as plain ints against R.drawable values.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private int count(int drawable) {
        int count = 0;
        for (int tile = 0; tile < 9; tile++) if (shown(tile) == drawable) count++;
        return count;
    }

    private String text() {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    private int buttonVisibility() {
        return activity.findViewById(R.id.button).getVisibility();
    }

    private void assertEnded(int message) {
        // message is a string resource id; an ended game must show it in the status text and the
        // latest toast, and must make the play again button visible.
        String expected = activity.getString(message);
        assertEquals(expected, text());
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, buttonVisibility());
    }

    @Test
    public void launchShowsAnEmptyBoardAndAsksForPlayerAndDifficulty() {
        assertEquals(9, count(0));
        assertEquals(View.INVISIBLE, buttonVisibility());
        AlertDialog player = (AlertDialog) askedDialogs().get(0), difficulty = (AlertDialog) askedDialogs().get(1);
        assertTrue(player.isShowing() && difficulty.isShowing());
        assertEquals("Messi", player.getButton(MESSI).getText().toString());
        assertEquals("Ronaldo", player.getButton(RONALDO).getText().toString());
        assertEquals("Easy", difficulty.getButton(EASY).getText().toString());
        assertEquals("Medium", difficulty.getButton(MEDIUM).getText().toString());
        assertEquals("Tough", difficulty.getButton(TOUGH).getText().toString());
        // Unanswered, back leaves both up: a tile tap needs the player and the difficulty.
        player.onBackPressed();
        difficulty.onBackPressed();
        assertTrue(player.isShowing() && difficulty.isShowing());
    }

    @Test
    public void ronaldoMarksATileAndEasyAnswersOnAnEmptyOneWhileATakenTileIsIgnored() {
        answer(RONALDO, EASY);
        assertEquals(activity.getString(R.string.ronaldos_chance), text());
        tap(4);
        assertEquals(R.drawable.ronaldo, shown(4));
        assertEquals(1, count(R.drawable.messi));
        // A second tap on the taken centre changes nothing: each count stays at one, so no mark is
        // placed and no reply is made.
        tap(4);
        assertEquals(1, count(R.drawable.ronaldo));
        assertEquals(1, count(R.drawable.messi));
    }

    @Test
    public void messiAtMediumIsAnsweredOnTheCentreThenBlocked() {
        answer(MESSI, MEDIUM);
        // Seeded, so a random reply could not land on the block by chance.
        ((twoplayers) activity).rand = new java.util.Random(0);
        assertEquals(activity.getString(R.string.messis_chance), text());
        tap(0);
        assertEquals(R.drawable.messi, shown(0));
        assertEquals(R.drawable.ronaldo, shown(4));
        assertEquals(7, count(0));
        // Messi holds 0 and 1; the last line, 2-4-6, holds no pair and must not undo the block.
        tap(1);
        assertEquals(R.drawable.ronaldo, shown(2));
    }

    @Test
    public void toughOpensOnTileZeroWhenTheCentreIsTaken() {
        answer(MESSI, TOUGH);
        tap(4);
        assertEquals(R.drawable.ronaldo, shown(0));
    }

    @Test
    public void toughOpensOnTheCentreBlocksAndWinsBeforeBlocking() {
        answer(RONALDO, TOUGH);
        tap(1);
        assertEquals(R.drawable.messi, shown(4));
        tap(0);
        // Ronaldo holds 0 and 1, so the reply takes 2 to close the top row.
        assertEquals(R.drawable.messi, shown(2));
        tap(6);
        // Ronaldo's 0 and 6 threaten 0-3-6. Messi's 2 and 4 would pair on 6, but 6 is taken, so
        // the reply blocks on 3.
        assertEquals(R.drawable.messi, shown(3));
        // Ronaldo now threatens 6-7-8 and Messi 3-4-5: Messi wins rather than blocks.
        tap(8);
        assertEquals(R.drawable.messi, shown(5));
        // Tile 7 staying empty shows that the winning move was made instead of the block, not as
        // well as it.
        assertEquals(0, shown(7));
        assertEnded(R.string.messi_won);
    }

    @Test
    public void aWinEndsTheGameAndLaterTapsDoNothing() {
        answer(MESSI, TOUGH);
        // Tap 0 gets the centre reply on 4, and tap 1 forces a block on 2. Tap 3 threatens 6, but
        // Ronaldo's 2 and 4 also meet there, so the reply wins on 2-4-6.
        tap(0, 1, 3);
        assertEnded(R.string.ronaldo_won);
        tap(5);
        assertEquals(0, shown(5));
    }

    @Test
    public void aFullBoardWithNoLineIsATie() {
        answer(MESSI, TOUGH);
        // Five taps and four replies fill all nine tiles, so no empty tile remains when the tie is
        // shown.
        tap(4, 1, 3, 2, 8);
        assertEquals(0, count(0));
        assertEnded(R.string.tie);
    }

    @Test
    public void playAgainClearsTheBoardAndAsksBothDialogsAgain() {
        answer(MESSI, TOUGH);
        tap(0, 1, 3);
        activity.findViewById(R.id.button).performClick();
        // After a reset each tile shows the transparent color resource, not a missing drawable, so
        // empty tiles are counted by that id here.
        assertEquals(9, count(android.R.color.transparent));
        assertEquals(View.INVISIBLE, buttonVisibility());
        // Two dialogs come from the launch and two more from play again.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        assertTrue(askedDialogs().get(0).isShowing() && askedDialogs().get(1).isShowing());
        answer(RONALDO, TOUGH);
        tap(0);
        assertEquals(R.drawable.ronaldo, shown(0));
        // The roles are now swapped: the player is Ronaldo, and the computer, as Messi, opens on
        // the centre.
        assertEquals(R.drawable.messi, shown(4));
    }
}
