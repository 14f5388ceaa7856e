/*
 * A number-guessing game: it shows a random number from 1 to 99, and the player picks Before or
 * After and types the number one below or one above it. The Check button compares the typed answer
 * with that target, then shows the verdict text in a set colour, a happy or sad image, and plays a
 * matching sound. The Before and After buttons switch the mode and clear the last answer, while
 * the floating refresh button clears everything and draws a new number. The mode and number shared
 * in fields tie these handlers together.
 */
package com.bb.beforeafter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /* Widgets */
    private Button btnBefore, btnAfter, btnCheck;
    /**
     * txtWhat and txtRandNum are looked up in setRandomNumber, not in the widget block of
     * onCreate.
     */
    private TextView txtWhat, txtRandNum, txtResult;
    private EditText txtInput;
    private ImageView imgHappy, imgSad;

    /* Model */
    public Integer randomNumber, resultVal;
    /**
     * Holds "Before" or "After"; it is set at start and by the two mode buttons, and checkResult
     * reads it to choose the offset.
     */
    public String selectedVal;

    /* Service */
    public MediaPlayer mpRight, mpWrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrapper_main);

        //Animation background
        LinearLayout mLinearLayout;
        mLinearLayout = (LinearLayout)findViewById(R.id.rootLayout);

        AnimationDrawable animationDrawable;
        // The root layout's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) mLinearLayout.getBackground();

        // Setting enter and exit animation
        animationDrawable.setEnterFadeDuration(2500);
        // Each frame fades in over 2.5 seconds and out over 5 seconds.
        animationDrawable.setExitFadeDuration(5000);
        animationDrawable.start();

        // Initiating audio
        mpRight = MediaPlayer.create(this,R.raw.right);
        mpWrong = MediaPlayer.create(this, R.raw.wrong);

        /* Widget Initialise */
        // Buttons
        btnBefore = ( Button ) this.findViewById(R.id.btnBefore);
        btnAfter = ( Button ) this.findViewById(R.id.btnAfter);
        btnCheck = ( Button ) this.findViewById(R.id.btnCheck);
        btnBefore.setOnClickListener(this);
        btnAfter.setOnClickListener(this);
        btnCheck.setOnClickListener(this);

        // Text Fields
        txtResult = (TextView)this.findViewById(R.id.txtResult);
        txtInput = (EditText)this.findViewById(R.id.txtInput);

        // Image
        imgHappy = (ImageView)this.findViewById(R.id.imgHappy);
        imgSad = (ImageView)this.findViewById(R.id.imgSad);
        imgHappy.setVisibility(View.GONE);
        imgSad.setVisibility(View.GONE);

        // This must run before txtWhat is used below, because setRandomNumber is where txtWhat is
        // first assigned.
        setRandomNumber();
        txtWhat.setText("");
        txtWhat.setText("Before");
        selectedVal = "Before";
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The listener is set in onStart, so it is set again each time the activity becomes
        // visible.
        FloatingActionButton fabRefresh = (FloatingActionButton) findViewById(R.id.fabRefresh);
        fabRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTexts();
                setRandomNumber();
            }
        });

    }


    private void setRandomNumber(){
        txtWhat = (TextView)this.findViewById(R.id.txtWhat);
        txtRandNum = (TextView)this.findViewById(R.id.txtRandNum);
        txtRandNum.setText(String.valueOf(getRandomNumber()));
    }

    @Override
    public void onClick(View v) {

        // Before and After only change the mode and clear the screen; Check is the only case that
        // evaluates an answer.
        switch(v.getId()){
            case R.id.btnBefore:
                txtWhat.setText("");
                txtWhat.setText("Before");
                selectedVal = "Before";
                clearTexts();
                break;
            case R.id.btnAfter:
                txtWhat.setText("");
                txtWhat.setText("After");
                selectedVal = "After";
                clearTexts();
                break;
            case R.id.btnCheck:
                String result = checkResult();
                txtResult.setText(result);

                // New local players are made on each check and shadow the fields of the same
                // names.
                MediaPlayer mpRight = MediaPlayer.create(this,R.raw.right);
                MediaPlayer mpWrong = MediaPlayer.create(this, R.raw.wrong);
                // Each is released when its sound ends, and the silent one at once.
                mpRight.setOnCompletionListener(MediaPlayer::release);
                mpWrong.setOnCompletionListener(MediaPlayer::release);

                // On a match the text turns pale yellow, the happy image shows, and only the right
                // sound plays.
                if(result == "Correct!"){
                    // Set text colour
                    txtResult.setTextColor(Color.parseColor("#ffffb0"));
                    imgHappy.setVisibility(View.VISIBLE);
                    imgSad.setVisibility(View.GONE);
                    mpWrong.release();
                    if(mpRight.isLooping()) mpRight.stop();
                    else mpRight.start();

                }
                else{
                    // Set text colour
                    txtResult.setTextColor(Color.parseColor("#c7c7c7"));
                    imgHappy.setVisibility(View.GONE);
                    imgSad.setVisibility(View.VISIBLE);
                    mpRight.release();
                    if(mpWrong.isLooping()) mpWrong.stop();
                    else mpWrong.start();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the players held in the fields when the activity ends.
        mpRight.release();
        mpWrong.release();
        super.onDestroy();
    }

    /**
     * Resets the answer, the verdict and both images, and frees the players held in the fields.
     */
    private void clearTexts(){
        txtInput.setText("");
        txtResult.setText("");
        imgHappy.setVisibility(View.GONE);
        imgSad.setVisibility(View.GONE);
        mpRight.release();
        mpWrong.release();
    }

    private Number getRandomNumber() {
        Random rand = new Random();
        // nextInt(99) gives 0 to 98, so adding 1 gives 1 to 99; for example, a draw of 0 yields 1
        // and a draw of 98 yields 99.
        int intNum = rand.nextInt(99)+1;
        // Logs each drawn number at error level under the tag "Service".
        Log.e("Service", String.valueOf(intNum));
        randomNumber = intNum;
        return randomNumber;
    }

    private String checkResult(){

        // For a number of 42, Before gives a target of 41 and After gives 43.
        if(selectedVal == "Before")
            resultVal = randomNumber - 1;
        else if(selectedVal == "After")
            resultVal = randomNumber + 1;

        // Empty input shows a toast and returns an empty string, so the verdict text is blanked.
        if (txtInput.getText().toString().matches("")){
            Toast.makeText(this,"Enter your answer",Toast.LENGTH_SHORT).show();
            return "";
        }
        else{
            // Integer.valueOf throws NumberFormatException if the text is not a whole number.
            Integer input = Integer.valueOf(txtInput.getText().toString());
            if(resultVal == input) return "Correct!";
        }
        return "Incorrect!";
    }

}
