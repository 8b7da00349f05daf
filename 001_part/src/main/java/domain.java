import java.applet.Applet;
import java.awt.Label;
import java.awt.TextField;

public class domain extends Applet
{
	Label  MessLabel   = new Label ("^ Domain Name ^",Label.CENTER);
	TextField TextfDECODED   = new TextField  (60);        // shows the detected domain

	public void init ()
	{

      add (TextfDECODED);

      String document = null;
      String dominio  = null;

	  try {document = getDocumentBase().getProtocol();} catch (final SecurityException ex) {document = "file";}
      try {dominio = getDocumentBase().getHost();}      catch (final SecurityException ex) {dominio  = "";}

	  // Local file or localhost: no domain, so no regcode is required
      if (document.equalsIgnoreCase("file")         ||
         dominio.length()==0                        ||
			dominio.equalsIgnoreCase("localhost") ||
	  		 dominio.equals(""))
         TextfDECODED.setText ("NO DOMAIN DETECTED! NO REGCODE REQUIRED!");
      else
      {
		   TextfDECODED.setText (dominio); 
      }    

      add (MessLabel);
   }
}
