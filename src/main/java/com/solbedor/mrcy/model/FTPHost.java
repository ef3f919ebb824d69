/*
 * Plain data holder for one FTP server's connection settings, filled and read through setters and
 * getters.
 */
package com.solbedor.mrcy.model;

/** FTP 主机 */
public class FTPHost {

	private long id;
	private String host;
	/**
	 * port stays 0 until setPort is called; no default port is supplied here.
	 */
	private int port;
	private String username;
	private String password;
	private int type;
	/** 是否断点续传 */
	private boolean resume;
	/**
	 * createDate is a plain String, so its format is whatever the caller sets.
	 */
	private String createDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isResume() {
		return resume;
	}

	public void setResume(boolean resume) {
		this.resume = resume;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
