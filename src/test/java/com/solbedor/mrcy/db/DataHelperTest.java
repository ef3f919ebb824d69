/*
 * Exercises DataHelper's FTP host store inside a Robolectric application. The test adds, lists,
 * updates and deletes hosts and checks whether each still exists, comparing whole listings as
 * strings built by show.
 */
package com.solbedor.mrcy.db;

import com.solbedor.mrcy.model.FTPHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
	DataHelper store = new DataHelper(RuntimeEnvironment.getApplication());

	static FTPHost host(String name, int port, String user, boolean resume) {
		FTPHost h = new FTPHost();
		h.setHost(name);
		h.setPort(port);
		h.setUsername(user);
		h.setPassword("pw");
		h.setType(1);
		h.setResume(resume);
		return h;
	}

	/**
	 * Renders each host as host:port user password type resume; so a whole list, order included,
	 * compares as one string.
	 */
	static String show(List<FTPHost> list) {
		StringBuilder sb = new StringBuilder();
		for (FTPHost h : list)
			sb.append(h.getHost()).append(':').append(h.getPort()).append(' ').append(h.getUsername()).append(' ')
					.append(h.getPassword()).append(' ').append(h.getType()).append(' ').append(h.isResume()).append(';');
		return sb.toString();
	}

	/**
	 * The check runs between opendb and closedb; the finally closes the store even if the check
	 * throws.
	 */
	boolean exists(FTPHost h) {
		store.opendb();
		try {
			return store.isExistsHost(h);
		} finally {
			store.closedb();
		}
	}

	@Test
	public void addListUpdateDeleteExists() throws InterruptedException {
		store.addHost(host("a.example", 21, "ann", true));
		Thread.sleep(1100); // the creation time is kept to the second
		store.addHost(host("b.example", 2121, "bob", false));
		// Newest first: b was added a second after a and is listed before it.
		assertEquals("b.example:2121 bob pw 1 false;a.example:21 ann pw 1 true;", show(store.findHostAll()));

		// same host and port: updated, not added
		store.addHost(host("a.example", 21, "amy", false));
		List<FTPHost> list = store.findHostAll();
		// A host with the same name and port replaces the old user and resume values, and a is
		// listed first again.
		assertEquals("a.example:21 amy pw 1 false;b.example:2121 bob pw 1 false;", show(list));

		FTPHost b = list.get(1);
		b.setPassword("new");
		b.setResume(true);
		store.updateHost(b);
		assertTrue(show(store.findHostAll()).contains("b.example:2121 bob new 1 true;"));

		// deleteHost returns the count of rows removed: 1 for the first call, and 0 once that id
		// is gone.
		assertEquals(1, store.deleteHost(list.get(0).getId()));
		assertEquals(0, store.deleteHost(list.get(0).getId()));
		assertEquals("b.example:2121 bob new 1 true;", show(store.findHostAll()));
		assertTrue(exists(b));
		assertFalse(exists(list.get(0)));
	}
}
