/*
 * Callback pair with success flags; DBManager.createRandomQuestion reports its transaction through
 * dbTransaction.
 */
package com.bramevio.uva.common;

public interface MyListener {
	 public abstract void onItemClick(boolean bSuccess);
	 public abstract void  dbTransaction(boolean bSuccess);

}
