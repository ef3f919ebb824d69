// Starts the stand-ins for the outside services on 127.0.0.1: the game server (system property
// standin.game.port, default 8765) and the ad server (standin.ad.port, default 8766); prints their base
// URLs and runs until killed (the servers' threads keep the process alive).
package standin;

public class StandIns {
	public static void main(String[] args) throws Exception {
		GameServer game = new GameServer(Integer.getInteger("standin.game.port", 8765));
		AdServer ad = new AdServer(Integer.getInteger("standin.ad.port", 8766));
		game.start();
		ad.start();
		System.out.println("game server: http://127.0.0.1:" + game.port());
		System.out.println("ad server: http://127.0.0.1:" + ad.port());
	}
}
