/*
 * Shows one-time tutorial overlays during play. The constructor loads the overlay group from a
 * scene file and finds four labels and arrows by the names in COURSE_NAME plus "_text" or
 * "_arrow". It fills the labels from labelString by the same index and starts the arrows bobbing.
 * courseState picks which overlay update() shows, and noviceCourseCheck sets it from the level and
 * play time, storing a flag in settingData so each tutorial fires only while its flag is unset.
 */
package com.brivolix.loveball.objects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.brivolix.loveball.GameInfo;
import com.brivolix.loveball.GamePanel;
import com.brivolix.loveball.GameScreen;
import com.brivolix.loveball.assets.Configuration;
import com.brivolix.loveball.constants.Constant;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class NoviceCourse extends Group{
    final int COURSE_NUM = 4;
    final String[] COURSE_NAME = {"ink_progress","hint","retry","net"};
    Label[] labels = new Label[COURSE_NUM];
    String[] labelString;
    Group courseGroup;
    public CourseState courseState;

    public NoviceCourse(GameScreen gameScreen, Group courseRoot){
        // The order must match COURSE_NAME: ink progress, hint, retry, net.
        labelString = new String[]{
                "The progress bar indicates the amount of ink in the brush. The less ink you use, the easier it is " +
                        "to get three stars.",

                "If you fail to complete a level or you can't get 3 stars,tap the hint " +
                        "button!",

                "You can click the Retry button to redo it.",

                "You can't draw lines in the red net."
        };
        courseGroup = gameScreen.parseScene("ui/objects/ink_progress_course.json");
        courseGroup.setName("course");
        courseState = CourseState.none;
        // With the state none, this hides every child of the newly parsed group; it touches only
        // courseGroup, so it does not depend on the label lookup below.
        update();
        addActor(courseGroup);

        for(int i = 0;i < labels.length;i++){
            labels[i] = (Label) courseGroup.findActor(COURSE_NAME[i]+"_text");
        }

        RepeatAction[] forevers = new RepeatAction[COURSE_NUM];
        for(int i = 0;i < forevers.length;i++){
            // Each arrow moves 5 pixels up-left and back, one second per cycle, so it bobs without
            // drifting; each arrow gets its own action because an action is attached to one actor.
            forevers[i] = forever(sequence(Actions.moveBy(-5,5,0.5f),Actions.moveBy(5,-5,0.5f)));
        }

        for(int i = 0;i < forevers.length;i++){
            courseGroup.findActor(COURSE_NAME[i]+"_arrow").addAction(forevers[i]);
        }
        for(int i = 0;i < labels.length;i++){
            labels[i].setText(labelString[i]);
        }
        for(int i = 0;i < labels.length;i++){
            labels[i].setAlignment(Align.center);
            // The centre is read before the width becomes 290 and restored afterwards, so the
            // wrapped text stays centred where the scene placed it.
            float x = labels[i].getX(Align.center);
            labels[i].setWidth(290);
            labels[i].setX(x,Align.center);
            labels[i].setWrap(true);
        }
    }

    public void update(){
        // Everything is hidden first, so at most one overlay shows, and none leaves all of them
        // hidden.
        for(Actor actor:courseGroup.getChildren()){
            actor.setVisible(false);
        }
        switch (courseState){
            case ink_progress_course:
                courseGroup.findActor("ink_progress_course").setVisible(true);
                break;
            case hint_course:
                courseGroup.findActor("hint_course").setVisible(true);
                break;
            case retry_course:
                courseGroup.findActor("retry_course").setVisible(true);
                break;
            case net_course:
                courseGroup.findActor("net_course").setVisible(true);
                // Shifts the overlay down as the screen grows taller than 800: a height of 800
                // gives -440, and a height of 900 gives -540.
                courseGroup.findActor("net_course").setY(-440-(Configuration.height-800)); //TODO HEIGHT
                break;
        }

        for(Actor actor:courseGroup.getChildren()){
            if(actor.isVisible()) {
                    // The visible overlay pops in, starting at 30% size and overshooting slightly
                    // before settling at full size over 0.3 seconds.
                    actor.setScale(0.3f);
                    actor.addAction(scaleTo(1,1,0.3f, Interpolation.swingOut));
            }
        }
    }

    //设置没有图也没有文字
    public void setNone(){
        courseState = CourseState.none;
        update();
    }

    //第1章的第1、第2关不出现教程
    public void noviceCourseCheck(float stateTime,GamePanel.GameState state){
        // The flag is stored before the overlay is shown, so the ink progress tutorial appears on
        // the first qualifying check and not again while the flag stays set.
        if(GameInfo.chapter > 1 || GameInfo.id >= 3){
            if(!Configuration.settingData.isInkProgressCourse()){
                Configuration.settingData.setInkProgressCourse(true);
                courseState = CourseState.ink_progress_course;
                update();
            }
        }

        if(GameInfo.chapter > 1 || GameInfo.id >= 3){
            //超过hintCourseSecond秒，未使用提示，游戏未开始
            if(!Configuration.settingData.isHintCourse() && stateTime > Constant.hintCourseSecond && !GameInfo.hint && state == GamePanel.GameState.ready){
                Configuration.settingData.setHintCourse(true);
                courseState = CourseState.hint_course;
                update();
            }
            //超过retryCourseSecond秒，且正在游戏
            if(!Configuration.settingData.isRetryCourse() && stateTime > Constant.retryCourseSecond && state == GamePanel.GameState.gaming) {
                Configuration.settingData.setRetryCourse(true);
                courseState = CourseState.retry_course;
                update();
            }
        }
    }

    public enum CourseState{
        none,ink_progress_course,hint_course,retry_course,net_course
    }
}
