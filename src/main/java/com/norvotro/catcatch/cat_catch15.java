package com.norvotro.catcatch;

import cassette.audiofiles.SoundFile;

import processing.core.PApplet;
import processing.core.PImage;

public class cat_catch15 extends PApplet {










public void settings() {
 fullScreen(P2D);
}

PImage backdrop, curtains;

 PImage superCat, title;

 PImage leftCat, centerCat, rightCat, leapCat, chuteCat, fallingCat;

 PImage treat, treat1, treat2, treat3, cucumber, toy, front;
 boolean treatCaught = false;
 boolean readyToCatch = false;
 boolean leaping = false;
 boolean toyCaught = false;
 boolean hissed = false;
 int  catX = 0;
 int treatX = 0, treatY = 0;
 int catchWindow = 60, treatSpeed = 10;
 int toyX = 0, toyY = 0, toySpeed = 10;
 int score = 0, scoreAdd = 0;
 int boxSize = 50;
/*
stages:
0 -- title screen
1 -- game playing
2 -- game over
*/
 int stage = 0;
 int leapScore = 0;
 int groundLevel = 0; 
 int catElevation = 0;
 float catVelocity = 0, catJump = 0, gravity = 1.5f;
/* LeapScore uses the change in mouseY to measure speed, and trigger jumps.
Cat that catches the toy drifts to the floor by parachute.
A box is shown while a treat is caught.
Score changes by the treat's value (negative for the cucumber) when a caught treat reaches the bottom.
*/

SoundFile memymem, reaow, bell;


public void setup() {
  
  orientation(PORTRAIT);
  


  //assign sprites
  backdrop = loadImage("backdrop.png");
  superCat = loadImage("super_cat.png");
  title = loadImage("cat_catch_by_LnE.png");
  centerCat = loadImage("center_white_cat.png");
  leftCat = loadImage("left_white_cat.png");
  rightCat = loadImage("right_white_cat.png");
  leapCat = loadImage("leap_white_cat.png");
  chuteCat = loadImage("parachute_white_cat.png");
  fallingCat = loadImage("falling_white_cat.png");
  treat1 = loadImage("pink_heart.png");
  treat2 = loadImage("orange_heart.png");
  treat3 = loadImage("yellow_heart.png");
  cucumber = loadImage("cucumber.png");
  toy = loadImage("goldfish_toy.png");
  curtains = loadImage("curtains.png");
  front = loadImage("front.png");
  treat = treat1;
  
  // The cat is drawn from its top edge, so this puts its feet at the bottom of the screen.
  groundLevel = height - centerCat.height;
  catElevation = groundLevel;
  toyY = height / 2;
  catX = width / 2;
  
  //load sounds
  memymem = new SoundFile(this, "memmem.wav");
  reaow = new SoundFile(this, "rearw.wav");
  bell = new SoundFile(this, "bell.wav");
  
  //set values and text size by screen width
  if (width > 1440) {
    textSize(100);
    boxSize = 100;
    // This value is negative because screen y grows downward. Integer division applies first, so a
    // height of 2800 gives -80.
    catJump = -(height / 35);  
  }
  else if (width > 720) {
    textSize(80);
    boxSize = 80;
    catJump = -(height / 32);
  }
  else {
    textSize(60);
    boxSize = 60;
    catJump = -(height / 20);
  }
  
  
}

public void draw() {
  if (stage == 0){
    image(backdrop, 0, 0, width, height);
    image(superCat, width / 2 - (superCat.width/2), height-superCat.height);
    image(title, width / 2 - (title.width/2), 0);
    
  } else if (stage == 1){
    image(backdrop, 0, 0, width, height);
    image(curtains, 0, 0, width, height);
    
    //treat selection and characteristics for the coming drop:
    if (treatY == 0){
      //x coordinates for treat:
      treatX = (int) random(20, width - 20);
      // random(1, 5) yields a float below 5, so the cast gives 1 to 4 and the cucumber is one draw
      // in four.
      int treatType = (int) random(1, 5);
      if (treatType == 1){
        treat = treat1;
        scoreAdd = 100;
        catchWindow = 60;
        // Fall speed grows with score but the bonus is capped at 50. For example, a score of 500
        // gives 20 + 40 = 60, and from a score of 1250 on it stays at 90.
        treatSpeed = constrain((int)(score * 0.04f), 0, 50) + 40;
      } else if (treatType == 2){
       treat = treat2;
       scoreAdd = 20;
       catchWindow = 60;
       treatSpeed = constrain((int)(score * 0.02f), 0, 50) + 20;
      } else if (treatType == 3){
       treat = treat3;
       scoreAdd = 10;
       catchWindow = 60;
       treatSpeed = constrain((int)(score * 0.005f), 0, 50) + 10;
      } else {
       treat = cucumber;
       scoreAdd = -100;
       catchWindow = 100;
       treatSpeed = constrain((int)(score * 0.02f), 0, 50) + 10;
      }
    }
    
    //change in mouseY; upward swipes build leap score
    if (mouseY < pmouseY - 5){
      leapScore = leapScore + 2;
    } else {
      leapScore = max(0, leapScore - 1);
    }
    
    //start a leap if leap score is high enough
    if (leapScore > 10 && !leaping){
     leaping = true;
     catVelocity = catJump;
     gravity = 1.5f;
     leapScore = 0;
    }

      //controls for leap:
     if (leaping){
       //update elevation of cat
       catElevation = (int) (catElevation + catVelocity);
       //change the velocity
       catVelocity = catVelocity + gravity;
       //while the cat is still rising:
       if (catVelocity < 0){
         image(leapCat, catX - (leapCat.width/2), catElevation);
         // Catching is armed only while rising or standing still. Sideways movement clears it.
         readyToCatch = true;
       } else {
         if (toyCaught){
          image(chuteCat, catX - (chuteCat.width/2), catElevation - chuteCat.height/2);
          // Lower gravity makes the parachute descent slower than a plain fall.
          gravity = 0.9f; 
         } else {
          image(fallingCat, catX - (fallingCat.width/2), catElevation - fallingCat.height/2);
          gravity = 1.5f;
         }
       }
       //stop leaping if back on the ground
       if (catElevation > groundLevel){leaping = false;}
       //check if toy has been caught
        if (abs(catX - toyX) < catchWindow && abs(catElevation - toyY) < catchWindow){
          if (!toyCaught){
          toyCaught = true;
          memymem.play();
          score += 50;
          fill(255,255,0);
          }
        }
      
    } else {
      //controls for not leaping
      //move cat:
      catX = constrain(mouseX, 20, width-20);
      if (catX < pmouseX - 5){
        image(leftCat, catX - (leftCat.width/2), groundLevel);
        readyToCatch = false;
      } else if (catX > pmouseX + 5){
        image(rightCat, catX - (rightCat.width/2), groundLevel);
        readyToCatch = false;
      } else if (treatCaught && scoreAdd < 0){
        image(fallingCat, catX - (fallingCat.width/2), groundLevel - 200);
        //hiss once for each caught cucumber
        if (!hissed){ reaow.play(); hissed = true; }
      } else {
        image(centerCat, catX - (centerCat.width/2), groundLevel);
        readyToCatch = true;
      }
    }
    
    //check if treat has been caught
    if (abs(catElevation - treatY) < catchWindow && abs(catX - treatX) < catchWindow){
      if (!treatCaught && readyToCatch) {
        treatCaught = true;
        if (scoreAdd > 0){bell.play();}
      }
    }
    
    //draw treat
    if (!treatCaught) {
      image(treat, treatX - (treat.width/2), treatY);
    } else {
      fill(random(128), random(128), random(128));
      rect(50, 10, boxSize*3, boxSize);
    }
    
    //draw toy & move it
    if (!toyCaught) {
      image(toy, toyX - (toy.width/2), toyY);
      toyX += toySpeed;
    } else {
      image(toy, catX - (toy.width/2), catElevation + toy.height); 
      // The carried toy is released once the cat lands, then it restarts from just off the left
      // edge.
      if (catElevation > groundLevel){
          toyCaught = false;
          toyX = -(int) random(100);
        }
    }
    //reset toy once it's off the screen
    if (toyX > width){
      toyX = - (int) random(100);
      // The toy's height is reset to between height/4 and height/2.
      toyY = height/2 - (int) random(height/4);
      toySpeed = (int) random(6, 20);
    }
    
    
    
    //check if treat has reached the bottom of the screen
    treatY = treatY + treatSpeed;
    // A caught treat changes the score only when it passes the bottom, so a caught cucumber
    // subtracts here.
    if (treatY > height){
      treatY = 0;
      if (treatCaught){ score += scoreAdd; }
      treatCaught = false;
      hissed = false;
    }
    
    //draw foreground
    image(front, 0, height - front.height, width, front.height);
    
    //text score
    fill(255,255,0);
    text(score, 80, 80);
    // Any negative score ends the game.
    if (score < 0){
      stage = 2;
      reaow.play();
    }
    
  } else if (stage == 2) {
    background(0);
    image(fallingCat, width / 2 - (fallingCat.width/2), height / 2 - (fallingCat.height/2));
    fill(255, 255, 0);
    text("GAME OVER!", width / 2 - 150, height - 80);
    
  }
  
}

public void mouseReleased(){
  if (stage == 0){
    stage = 1;
  } 
  // This check runs after the stage 0 check, so one release in game over goes back to the title
  // screen, not straight into play. Score is reset only here.
  if (stage == 2){
    stage = 0;
    score = 0;
  }
}
}
