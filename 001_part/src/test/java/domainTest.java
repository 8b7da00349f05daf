/*
 * Checks what the domain applet shows in its decoded field for a given page address. A named or
 * numeric host is shown as it stands, while localhost or a file page gets a fixed notice.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class domainTest
{
    /**
     * Starts a fresh domain applet at 500 by 60 with the page as document base, and answers the
     * field's text.
     */
    String shown(String page) throws Exception
    {
        return new testhost(page).start(new domain(), 500, 60).TextfDECODED.getText();
    }

    @Test
    void showsTheHostOfANamedPageAndNoDomainForALocalOne() throws Exception
    {
        assertEquals("example.com", shown("http://example.com/page.html"));
        assertEquals("127.0.0.1", shown("http://127.0.0.1:8080/domain.jnlp"));
        assertEquals("NO DOMAIN DETECTED! NO REGCODE REQUIRED!", shown("http://localhost:8080/"));
        assertEquals("NO DOMAIN DETECTED! NO REGCODE REQUIRED!", shown("file:/tmp/page.html"));
    }
}
