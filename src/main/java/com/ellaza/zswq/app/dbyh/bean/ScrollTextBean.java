/*
 * Plain holder for one line of scrolling text, where start and end are character offsets into
 * text; ScrollTextViewLayout colours that range only when start < end <= text length.
 */
package com.ellaza.zswq.app.dbyh.bean;

/**
 * 滚动文字的一行：text 中 [start, end) 一段着重显示。
 */
public class ScrollTextBean {
	private String text;
	private int start;
	private int end;

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getEnd() {
		return end;
	}
	public void setEnd(int end) {
		this.end = end;
	}
}
