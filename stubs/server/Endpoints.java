// Stand-in server: one area's endpoints. Every class of package server whose name ends in
// "Endpoints" and that implements this is found and registered when the server starts.
package server;

public interface Endpoints {
	/** Registers the area's paths with Server.on(path, replyKey, handler). */
	void register();
}
