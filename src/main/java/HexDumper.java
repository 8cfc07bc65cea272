/**
 * Formats text as hex-dump lines of eight characters: each char in lowercase hex padded to two
 * digits, then that row's printable characters (codes 32–126) with others shown as '.'; a short
 * last row is padded three spaces per missing column.
 */
class HexDumper {

    public HexDumper() {}

    public String dump(String text) {
	StringBuffer out = new StringBuffer();
	StringBuffer asciiChars = new StringBuffer();
	int length = text.length();
	int i;
	for (i = 0; i < length; i++) {
	    int ascii = text.charAt(i);
	    if (ascii < 0)
		ascii = 256 + ascii;
	    String hexString = Integer.toHexString(ascii);
	    if (hexString.length() == 1) {
		hexString = "0" + hexString;
	    }
	    out.append(hexString);
	    if (ascii > 31 && ascii < 127) {
		asciiChars.append(text.charAt(i));
	    }
	    else {
		asciiChars.append(".");
	    }
	    if ((i + 1) % 8 == 0) {
		out.append("  " + asciiChars + "\n");
		asciiChars = new StringBuffer();
	    }
	    else {
		out.append(" ");
	    }
	}
	if (i % 8 != 0) {
	    for (int j = 0; j < 8 - (i % 8); j++) {
		out.append("   ");
	    }
	    out.append(" " + asciiChars + "\n");
	}
	return out.toString();
    }
}
