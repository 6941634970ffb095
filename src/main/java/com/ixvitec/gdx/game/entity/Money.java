package com.ixvitec.gdx.game.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

/**
 * One falling coin: its hit box and its texture.
 */
public class Money extends Rectangle{
	Texture texture;
	
	public Texture getTexture() {
		return texture;
	}
	public void setTexture(Texture texture) {
		this.texture = texture;
	}
}
