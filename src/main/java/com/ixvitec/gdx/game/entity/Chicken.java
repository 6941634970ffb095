package com.ixvitec.gdx.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.ixvitec.gdx.game.name.SourceStatic;

/**
 * One chicken: its hit box, its hearts and the state of its movement. A new chicken is in its entry
 * descent (moveDown) until it reaches its place on screen; then it moves in its group's direction
 * (move) from the start point (xStart, yStart) and waits timeWait between steps.
 */
public class Chicken extends Rectangle{
	String name;
	int heart;
	int group,xStart,yStart;
	boolean isMove=true,isMoveDown=true;
	float timeWait=0;
	
	/**
	 * @param name sheet of 8 frames under data/ga/
	 * @param heart hits of damage 1 the chicken takes before it dies
	 */
	public Chicken(String name,int heart) {
		super(0, 0, SourceStatic.chickenWidth, SourceStatic.chickenHeight);
		this.name=name;
		this.heart=heart;
	}
	/**
	 * Loads data/ga/name and splits it into its 8 frames along one row.
	 */
	public TextureRegion[] getTextureRegion(){
		Texture t=new Texture(Gdx.files.internal("data/ga/"+name));
		return TextureRegion.split(t, t.getWidth()/8, t.getHeight())[0];
	}
	/**
	 * A hit takes damage hearts; true when none is left.
	 */
	public boolean dead(int damage){
		heart-=damage;
		return heart<=0;
	}
	public int getGroup() {
		return group;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public int getxStart() {
		return xStart;
	}
	public void setxStart(int xStart) {
		this.xStart = xStart;
	}
	public int getyStart() {
		return yStart;
	}
	public void setyStart(int yStart) {
		this.yStart = yStart;
	}
	public boolean isMove() {
		return isMove;
	}
	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}
	public boolean isMoveDown() {
		return isMoveDown;
	}
	public void setMoveDown(boolean isMoveDown) {
		this.isMoveDown = isMoveDown;
	}
	public float getTimeWait() {
		return timeWait;
	}
	public void setTimeWait(float timeWait) {
		this.timeWait = timeWait;
	}
}
