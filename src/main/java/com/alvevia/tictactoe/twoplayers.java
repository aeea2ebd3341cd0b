/*
 * Runs a tic-tac-toe game on a 3x3 board between a human, who picks Messi or Ronaldo, and the
 * computer, which plays the other mark. Each tile click goes to onClick, which places the human's
 * mark and calls checkIfWon. If the game goes on, onClick calls the move method for the chosen
 * difficulty and checks again. All methods share gameState, the images list, whose indices match
 * gameState, and the random field, which keeps the computer's chosen cell between calls. onCreate
 * and reset show the player and difficulty dialogs, which must be answered before a click, since
 * onClick reads both choices.
 */
package com.alvevia.tictactoe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the whole game as fields. The tile and reset handlers, onClick and reset, each take the
 * View that was clicked.
 */
public class twoplayers extends AppCompatActivity {

    //make declerations
    String playerSelected, difficulty;

    /**
     * Board cells in row-major order, with index 4 as the centre. 2 marks an empty cell, 0 a Messi
     * mark and 1 a Ronaldo mark.
     */
    int[] gameState = {2,2,2,2,2,2,2,2,2};
    /**
     * The eight three-in-a-row lines as indexes into gameState: three rows, three columns and the
     * two diagonals.
     */
    int[][] winningPositions = {{0,1,2},{3,4,5},{6,7,8},{0,3,6},{1,4,7},{2,5,8},{0,4,8},{2,4,6}};

    /**
     * checkIfWon sets this to false on a win or a tie, and reset sets it back to true.
     */
    boolean gameRunning = true;

    /**
     * random carries the computer's chosen cell from one call to the next. counter stays 0 until
     * toughDifficulty has made its opening move, and reset puts it back to 0.
     */
    int random, counter = 0;

    Random rand = new Random();

    /**
     * Index i holds the tile for gameState[i]. onCreate fills it in imageView1 to imageView9
     * order.
     */
    ArrayList<ImageView> images = new ArrayList<>();

    TextView textView;

    //starts when the tough difficulty is selected
    public void toughDifficulty(){

        // The computer plays the mark the human didn't pick, so a human Ronaldo (1) gives the
        // computer Messi (0), and the other way round. Each placement below keys on playerName:
        // playerName 1 draws messi and writes 0.
        int playerName, computerName;
        if (playerSelected.equals("Ronaldo")) {playerName = 1; computerName = 0;}
        else if (playerSelected.equals("Messi")) {playerName = 0; computerName = 1;}
        else {playerName = 0; computerName = 0;}

        // Opening move: the centre if it is free, otherwise corner 0. On the computer's first move
        // only the human's single mark is on the board, so if that mark holds the centre, cell 0
        // is empty.
        if (counter == 0 && gameState[4] == 2){

            random = 4;
            counter++;

            if (playerName == 1) {images.get(random).setImageResource(R.drawable.messi); gameState[random] = 0;}
            else if (playerName == 0) {images.get(random).setImageResource(R.drawable.ronaldo); gameState[random] = 1;}

            // The return skips the win and block search, which has nothing to find with one mark
            // per side.
            return;
        }

        if (counter == 0){

            random = 0;
            counter++;

            if (playerName == 1) {images.get(random).setImageResource(R.drawable.messi); gameState[random] = 0;}
            else if (playerName == 0) {images.get(random).setImageResource(R.drawable.ronaldo); gameState[random] = 1;}

            return;
        }

        // Looks for a line where the computer has two marks and the third cell is empty. There is
        // no break, so the last matching line in winningPositions order decides. Example: computer
        // on 0 and 1 with 2 empty matches row {0,1,2}, so random = 2.
        boolean moveFound = false;
        //findWins
        for (int[] winningPosition : winningPositions) {
            if (gameState[winningPosition[0]] == gameState[winningPosition[1]] && gameState[winningPosition[0]] == computerName && gameState[winningPosition[2]] == 2) {
                random = winningPosition[2];
                moveFound = true;
            }
            else if (gameState[winningPosition[0]] == gameState[winningPosition[2]] && gameState[winningPosition[0]] == computerName && gameState[winningPosition[1]] == 2) {
                random = winningPosition[1];
                moveFound = true;
            }
            else if (gameState[winningPosition[2]] == gameState[winningPosition[1]] && gameState[winningPosition[1]] == computerName && gameState[winningPosition[0]] == 2) {
                random = winningPosition[0];
                moveFound = true;
            }
        }

        // A winning move takes priority, so the block search below runs only when no win exists.
        if (moveFound){
            if (playerName == 1) {images.get(random).setImageResource(R.drawable.messi); gameState[random] = 0;}
            else if (playerName == 0) {images.get(random).setImageResource(R.drawable.ronaldo); gameState[random] = 1;}
        }

        else {

            //block
            for (int[] winningPosition : winningPositions) {
                // Looks for a line where the human has two marks and the third cell is empty, and
                // takes that cell. As with wins, the last match decides. Example: human on 4 and 6
                // with 2 empty matches {2,4,6} in its first branch, so random = 2.
                if (gameState[winningPosition[2]] == gameState[winningPosition[1]] && gameState[winningPosition[1]] == playerName && gameState[winningPosition[0]] == 2) {
                    random = winningPosition[0];
                    moveFound = true;
                }
                else if (gameState[winningPosition[2]] == gameState[winningPosition[0]] && gameState[winningPosition[0]] == playerName && gameState[winningPosition[1]] == 2) {
                    random = winningPosition[1];
                    moveFound = true;
                }
                else if (gameState[winningPosition[0]] == gameState[winningPosition[1]] && gameState[winningPosition[1]] == playerName && gameState[winningPosition[2]] == 2) {
                    random = winningPosition[2];
                    moveFound = true;
                }
            }

            if (!moveFound) {
                // The loop ends only if an empty cell exists. The caller runs this only while
                // gameRunning is true, and a full board has already set it to false, so at least
                // one cell is empty.
                random = rand.nextInt(9);

                while (gameState[random] != 2) {
                    random = rand.nextInt(9);
                }

                if (playerName == 1) {images.get(random).setImageResource(R.drawable.messi); gameState[random] = 0;}
                else if (playerName == 0) {images.get(random).setImageResource(R.drawable.ronaldo); gameState[random] = 1;}
            }
            else {
                // random holds the blocking cell found above, which the search checked to be
                // empty.
                if (playerName == 1) {images.get(random).setImageResource(R.drawable.messi); gameState[random] = 0;}
                else if (playerName == 0) {images.get(random).setImageResource(R.drawable.ronaldo); gameState[random] = 1;}
            }
        }
    }

    //starts when the easy difficulty is selected
    public void easyDifficulty(){

        // Same mark mapping as toughDifficulty. Easy never looks at lines and only picks a free
        // cell.
        int playerName;
        if (playerSelected.equals("Ronaldo")) playerName = 1;
        else if (playerSelected.equals("Messi")) playerName = 0;
        else playerName = 0;

        // Draws cells until it lands on an empty one. It starts from the previous random, so if
        // that cell is still empty it is reused without a draw. The loop ends because onClick
        // calls this only while gameRunning is true, which means a cell is empty.
        while (gameState[random] != 2){
            random = rand.nextInt(9);
        }

        if (playerName == 1) {images.get(random).setImageResource(R.drawable.messi); gameState[random] = 0;}

        // This is not an else, but playerName is only ever 0 or 1, so exactly one of the two
        // placements runs.
        if (playerName == 0) {images.get(random).setImageResource(R.drawable.ronaldo); gameState[random] = 1;}
    }

    //starts when the medium difficulty is selected
    public void mediumDifficulty(){

        int playerName, computerName;
        if (playerSelected.equals("Ronaldo")) {playerName = 1; computerName = 0;}
        else if (playerSelected.equals("Messi")) {playerName = 0; computerName = 1;}
        else {playerName = 0; computerName = 0;}

        // Unlike toughDifficulty, these checks don't require the third cell to be empty, and wins
        // and blocks weigh the same: whichever pair line comes last decides. Empty cells hold 2,
        // which matches neither mark, so two empty cells never count as a pair.
        boolean moveFound = false;
        //findWins or blocks
        for (int[] winningPosition : winningPositions){
            // Example: human Messi (0) on 0 and 3 and computer on 6. Column {0,3,6} matches here
            // and sets random = 6, a taken cell.
            if (gameState[winningPosition[0]] == gameState[winningPosition[1]] && gameState[winningPosition[0]] == playerName){
                random = winningPosition[2];
                moveFound = true;
            }
            else if (gameState[winningPosition[1]] == gameState[winningPosition[2]] && gameState[winningPosition[1]] == playerName){
                random = winningPosition[0];
                moveFound = true;
            }
            else if (gameState[winningPosition[0]] == gameState[winningPosition[2]] && gameState[winningPosition[0]] == playerName){
                random = winningPosition[1];
                moveFound = true;
            }
            else if (gameState[winningPosition[0]] == gameState[winningPosition[1]] && gameState[winningPosition[0]] == computerName){
                random = winningPosition[2];
                moveFound = true;
            }
            else if (gameState[winningPosition[1]] == gameState[winningPosition[2]] && gameState[winningPosition[1]] == computerName){
                random = winningPosition[0];
                moveFound = true;
            }
            else if (gameState[winningPosition[0]] == gameState[winningPosition[2]] && gameState[winningPosition[0]] == computerName){
                random = winningPosition[1];
                moveFound = true;
            }
            else if (!moveFound) {
                // Until a line with a pair is found, the target is the centre. A later line with a
                // pair overwrites random, so the last such line decides the target.
                random = 4;
            }
        }

        // If the target is taken, either a pair's third cell or the centre, this draws random
        // cells until it finds an empty one. It ends for the same reason as in easyDifficulty.
        while (gameState[random] != 2){
            random = rand.nextInt(9);
        }

        if (playerName == 1) {images.get(random).setImageResource(R.drawable.messi); gameState[random] = 0;}
        if (playerName == 0) {images.get(random).setImageResource(R.drawable.ronaldo); gameState[random] = 1;}
    }

    //creates the dialog box that allows the user to select a player
    public void dialogBuilder(){
        // Each button sets whose turn text is shown. It also sets playerSelected, which decides
        // the human's mark in onClick, so the dialog can't be dismissed while it is unset.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.star_on).setTitle(R.string.select_player).setCancelable(playerSelected != null).setPositiveButton("Messi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only "Messi" and "Ronaldo" are written to playerSelected, and onClick and the
                // move methods compare against exactly these. After the first game the dialog can
                // be dismissed, and the previous choice then stays.
                playerSelected = "Messi";
                textView.setText(R.string.messis_chance);
            }
        }).setNegativeButton("Ronaldo", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                playerSelected = "Ronaldo";
                textView.setText(R.string.ronaldos_chance);
            }
        }).show();
    }

    //creates the dialog box that lets the user select the difficulty
    public void dialogBuilderDifficulty(){
        // Both dialogs are shown at once. Until the user answers this one, difficulty stays unset,
        // and the dialog can't be dismissed.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.star_on).setTitle(R.string.select_difficulty_level).setCancelable(difficulty != null).setNegativeButton(R.string.easy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "easy", "medium" and "tough" are the only values onClick dispatches on. As with
                // the player dialog, dismissing it after a reset keeps the previous difficulty.
                difficulty = "easy";
            }
        }).setNeutralButton(R.string.medium, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                difficulty = "medium";
            }
        }).setPositiveButton(R.string.tough, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                difficulty = "tough";
            }
        }).show();
    }

    //checks the state of the game
    public void checkIfWon(){

        // Every line is checked without stopping at the first match. A line of three empty cells
        // (2) matches neither branch. A win sets gameRunning to false, which also stops the tie
        // check below and the computer's move in onClick.
        for (int[] winningPos : winningPositions){

            if (gameState[winningPos[0]] == gameState[winningPos[1]] && gameState[winningPos[1]] == gameState [winningPos[2]] && gameState[winningPos[1]] == 0){

                Toast.makeText(this, R.string.messi_won, Toast.LENGTH_LONG).show();
                textView.setText(R.string.messi_won);
                gameRunning = false;

                // The reset button shows only once the game has ended.
                findViewById(R.id.button).setVisibility(View.VISIBLE);
            }
            else if (gameState[winningPos[0]] == gameState[winningPos[1]] && gameState[winningPos[1]] == gameState [winningPos[2]] && gameState[winningPos[1]] == 1){
                Toast.makeText(this, R.string.ronaldo_won, Toast.LENGTH_LONG).show();
                findViewById(R.id.button).setVisibility(View.VISIBLE);
                textView.setText(R.string.ronaldo_won);

                gameRunning = false;

            }

        }

        // The tie only counts while gameRunning is still true, so a win on the last empty cell is
        // not also reported as a tie.
        if (gameState[0] != 2 && gameState[1] != 2 && gameState[2] != 2 && gameState[3] != 2 && gameState[4] != 2 && gameState[5] != 2 && gameState[6] != 2 && gameState[7] != 2 && gameState[8] != 2 && gameRunning){

            Toast.makeText(this, R.string.tie, Toast.LENGTH_LONG).show();
            gameRunning = false;

            findViewById(R.id.button).setVisibility(View.VISIBLE);

            textView.setText(R.string.tie);

        }
    }

    //deals with what happens when the user clicks on one of the tiles
    public void onClick(View view){

        ImageView clickedImageView = (ImageView) view;

        // The tile's tag is read as the board index, so it must be 0 to 8 and match the tile's
        // position in images, because the computer draws at images.get(random) for the same index.
        int tag = Integer.parseInt(clickedImageView.getTag().toString());

        // Clicks on a taken cell are ignored, as are all clicks once the game has ended.
        if (gameState[tag] != 2 || !gameRunning){
            return;
        }

        // The human's mark goes down and is checked first. The computer moves only if that check
        // left gameRunning true, so the move methods always have an empty cell to take.
        if (playerSelected.equals("Messi")){

            clickedImageView.setImageResource(R.drawable.messi);
            gameState[tag] = 0;

            checkIfWon();

            // The second checkIfWon catches a computer win or a board that the computer's move
            // filled.
            if (gameRunning && difficulty.equals("medium")){

                mediumDifficulty();
                checkIfWon();

            }
            else if (gameRunning && difficulty.equals("easy")){
                easyDifficulty();
                checkIfWon();
            }
            else if (gameRunning && (difficulty.equals("tough"))){
                toughDifficulty();
                checkIfWon();
            }
        }
        else if (playerSelected.equals("Ronaldo")){

            // Same flow with the Ronaldo mark, 1, and the computer placing Messi marks.
            clickedImageView.setImageResource(R.drawable.ronaldo);
            gameState[tag] = 1;

            checkIfWon();

            if (gameRunning && difficulty.equals("medium")){

                mediumDifficulty();

                checkIfWon();

            }
            else if (gameRunning && difficulty.equals("easy")){
                easyDifficulty();
                checkIfWon();
            }
            else if (gameRunning && (difficulty.equals("tough"))){
                toughDifficulty();
                checkIfWon();
            }
        }

    }

        //resets game state
        public void reset (View view){

            // Hides the button again until the next game ends.
            findViewById(R.id.button).setVisibility(View.INVISIBLE);

            for (int i = 0; i < 9; i++) {

                gameState[i] = 2;
            }

            // Setting a transparent colour clears each tile's drawn mark, so the images match the
            // emptied gameState.
            images.get(0).setImageResource(android.R.color.transparent);
            images.get(1).setImageResource(android.R.color.transparent);
            images.get(2).setImageResource(android.R.color.transparent);
            images.get(3).setImageResource(android.R.color.transparent);
            images.get(4).setImageResource(android.R.color.transparent);
            images.get(5).setImageResource(android.R.color.transparent);
            images.get(6).setImageResource(android.R.color.transparent);
            images.get(7).setImageResource(android.R.color.transparent);
            images.get(8).setImageResource(android.R.color.transparent);

            // counter goes back to 0 so toughDifficulty opens with the centre or corner again.
            counter = 0;
            gameRunning = true;

            // Both dialogs show again. playerSelected and difficulty are now set, so either dialog
            // can be dismissed to keep the previous choice.
            dialogBuilder();
            dialogBuilderDifficulty();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twoplayers);

        // Tiles are added in board order, so images.get(i) draws cell i of gameState.
        images.add(findViewById(R.id.imageView1));
        images.add(findViewById(R.id.imageView2));
        images.add(findViewById(R.id.imageView3));
        images.add(findViewById(R.id.imageView4));
        images.add(findViewById(R.id.imageView5));
        images.add(findViewById(R.id.imageView6));
        images.add(findViewById(R.id.imageView7));
        images.add(findViewById(R.id.imageView8));
        images.add(findViewById(R.id.imageView9));

        textView = findViewById(R.id.textView);

        // The button stays hidden until checkIfWon ends the game.
        findViewById(R.id.button).setVisibility(View.INVISIBLE);

        // The first game can't start until both dialogs are answered, since neither can be
        // dismissed while its choice is unset.
        dialogBuilder();
        dialogBuilderDifficulty();
    }
}
