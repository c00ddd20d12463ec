/*
 * Holds one message's sender number and body, both fixed at construction.
 */
package com.pei.util;

// 一条短信：发送者号码和内容
public class SmsInfo {
	private String phoneNumber;
	private String smsbody;

	public SmsInfo(String phoneNumber, String smsbody) {
		this.phoneNumber = phoneNumber;
		this.smsbody = smsbody;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSmsbody() {
		return smsbody;
	}
}
