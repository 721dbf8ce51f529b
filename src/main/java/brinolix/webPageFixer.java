package brinolix;

/**
 * Turns what the user typed into the web tab's address field into an address the WebView can
 * load: "http://" in front when no scheme is given, "www." in front of the host and "/" after it.
 * So "example.com" gives "http://www.example.com/".
 */
public class webPageFixer {

	public String webAdress(String typed){
		String scheme = "http://";
		String adress = typed.trim();
		if(adress.startsWith("https://")){
			scheme = "https://";
			adress = adress.substring(8);
		} else if(adress.startsWith("http://")){
			adress = adress.substring(7);
		}
		if(!adress.startsWith("www.")){
			adress = "www." + adress;
		}
		if(!adress.contains("/")){
			adress = adress + "/";
		}
		return scheme + adress;
	}
}
