/*
 * Models one answer cell of the puzzle; pos starts at -1, so a new cell counts as empty.
 */
package com.solbedor.mrcy.model;

/** 答案格：word 为填入的字，pos 为它在候选字中的位置（-1 为空） */
public class AnswerWord {

	private String word;
	private int pos = -1;
	/** 提示揭示的字 */
	private boolean ok;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
