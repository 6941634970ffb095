package com.ixvitec.gdx.game.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The player's ship: its frames, its sheet, the size of one frame, its start position and whether
 * it is alive.
 */
public class Ship {
	TextureRegion[] trShip;
	Texture tShip;
	int width,height;
	float xPosition,yPosition;
	boolean isLive;
	
	public Ship(TextureRegion[] trShip,Texture tShip,int width,int height,float xPosition,float yPosition,boolean isLive) {
		this.trShip=trShip;
		this.tShip=tShip;
		this.width=width;
		this.height=height;
		this.xPosition=xPosition;
		this.yPosition=yPosition;
		this.isLive=isLive;
	}
	public float getxPosition() {
		return xPosition;
	}
	public float getyPosition() {
		return yPosition;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
}
