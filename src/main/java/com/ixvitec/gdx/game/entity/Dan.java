package com.ixvitec.gdx.game.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

/**
 * One bullet: its hit box, its texture, whether it still flies and the hearts it takes.
 */
public class Dan extends Rectangle{
	Texture tDan;
	boolean isLive;
	int damage;
	
	public Dan(float x,float y,boolean isLive,int width,int height,int damage) {
		super(x, y, width, height);
		this.isLive=isLive;
		this.damage=damage;
	}
	public Texture gettDan() {
		return tDan;
	}
	public void settDan(Texture tDan) {
		this.tDan = tDan;
	}
}
