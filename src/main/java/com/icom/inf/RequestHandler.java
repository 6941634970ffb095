package com.icom.inf;

/**
 * What the game asks of its platform: confirm asks the player and answers through confirmInterface.
 */
public interface RequestHandler {
	public void confirm(ConfirmInterface confirmInterface);
}
