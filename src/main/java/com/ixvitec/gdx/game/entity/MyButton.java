package com.ixvitec.gdx.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * A button drawn from two textures: tButton normally and tButtonClick while it is clicked (or, for
 * a level, open). timeWait counts how long the click has been shown.
 */
public class MyButton {
	Texture tButton,tButtonClick;
	float xPosition,yPosition;
	int width,height;
	float timeWait;
	boolean isClick;
	
	public MyButton(String button,String buttonClick,float xPosition,float yPosition,int width,int height,float timeWait,boolean isClick) {
		tButton=new Texture(Gdx.files.internal(button));
		tButtonClick=new Texture(Gdx.files.internal(buttonClick));
		this.xPosition=xPosition;
		this.yPosition=yPosition;
		this.width=width;
		this.height=height;
		this.timeWait=timeWait;
		this.isClick=isClick;
	}
	public Texture gettButton() {
		return tButton;
	}
	public Texture gettButtonClick() {
		return tButtonClick;
	}
	public float getxPosition() {
		return xPosition;
	}
	public void setxPosition(float xPosition) {
		this.xPosition = xPosition;
	}
	public float getyPosition() {
		return yPosition;
	}
	public void setyPosition(float yPosition) {
		this.yPosition = yPosition;
	}
	public boolean isClick() {
		return isClick;
	}
	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
	public float getTimeWait() {
		return timeWait;
	}
	public void setTimeWait(float timeWait) {
		this.timeWait = timeWait;
	}
	public void dispose(){
		tButton.dispose();
		tButtonClick.dispose();
	}
}
