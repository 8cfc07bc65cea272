/*
 * Thread that reads a stream character by character, decoded with the platform default charset,
 * into a shared StringBuffer until end of stream, appending a read-error note on failure.
 */
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamCollector extends Thread {
    StringBuffer sb;
    InputStreamReader stream;

    public StreamCollector(InputStream stream, StringBuffer sb) {
	this.sb = sb;
	this.stream = new InputStreamReader(stream);
    }

    public void run() {
	try {
	    int i;
	    while (-1 != (i = stream.read())) {
		sb.append((char) i);
	    }
	}
	catch (Exception e) {
	    sb.append("\nRead error:" + e.getMessage());
	}
    }
}
