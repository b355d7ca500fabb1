package mongodb;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stands in for a MongoDB server: mongo-java-server's in-memory backend on 127.0.0.1, at the port
 * given as the argument (27017 when none is given). Runs until it is ended; its data goes with it.
 */
public class MongoServerStandIn {

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
		new MongoServer(new MemoryBackend()).bind("127.0.0.1", port);
		System.out.println("MongoDB stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

}
