import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * A mouse-driven painting applet with pen, line, shape, arc, spray and polygon tools.
 */
public class anfypaint extends Applet {
    private String osName;
    int canvasWidth;
    int canvasHeight;
    boolean enabled;
    private boolean exitRedrawPending;
    private boolean previewDrawn;
    private boolean exitedCanvas;
    private Image canvasImage;
    private Graphics canvasGraphics;
    private Image bufferImage;
    private Graphics bufferGraphics;
    private Image polygonImage;
    private Graphics polygonGraphics;
    private Button submitButton;
    private Button resetButton;
    private Button clearButton;
    private Checkbox fillToggle;
    boolean unlocked = false;
    private String authorName;
    private TextField titleField;
    private TextField nameField;
    private boolean awaitingStart;
    private String headerText;
    private String statusText;
    private String messageBody;
    private boolean titlePending;
    private long startTime;
    int qualityLevel;
    private Label statusLabel;
    private String platformInfo;
    private String javaVersion;
    private String systemInfo;
    private String hostInfo;
    Lware popupWindow;
    Color backgroundColor;
    Image backgroundImage;
    private int startX;
    private int startY;
    private int dragMode;
    private int[] valueTable;
    // freehand drawing and polygon vars
    int polygonMode;
    Polygon freehandPolygon = new Polygon();
    int firstPolyX;
    int firstPolyY;
    int lastPolyX;
    int lastPolyY;
    // editor vars
    private int toolMode;
    private int brushThickness;
    private anfypaintb palette;
    private static final int LINE_MODE             = 0;
    private static final int PEN_MODE              = 1;
    private static final int OVAL_OUTLINE_MODE     = 2;
    private static final int RECT_OUTLINE_MODE     = 3;
    private static final int FILLED_OVAL_MODE      = 4;
    private static final int FILLED_RECT_MODE      = 5;
    private static final int DOTS_MODE             = 6;
    private static final int SPRAY_SMALL_MODE      = 7;
    private static final int SPRAY_MEDIUM_MODE     = 8;
    private static final int SPRAY_LARGE_MODE      = 9;
    private static final int HALF_OVAL_DOWN_MODE   = 10;
    private static final int FILLED_HALF_OVAL_DOWN_MODE = 11;
    private static final int HALF_OVAL_UP_MODE     = 12;
    private static final int FILLED_HALF_OVAL_UP_MODE = 13;
    private static final int HALF_OVAL_LEFT_MODE   = 14;
    private static final int FILLED_HALF_OVAL_LEFT_MODE = 15;
    private static final int HALF_OVAL_RIGHT_MODE  = 16;
    private static final int FILLED_HALF_OVAL_RIGHT_MODE = 17;
    private static final int POLYGON_MODE          = 18;
    // UI layout constants
    private static final int CANVAS_TOP_Y          = 58;
    final String appTitle;
    private String titleText;

    public final boolean action(Event event, Object arg) {
        if (event.target instanceof Choice) {
            String item = (String) arg;
            if (item.equals(decodeString("y Yg"))) {
                toolMode = LINE_MODE;
            } else if (item.equals(decodeString("e,Y"))) {
                toolMode = PEN_MODE;
            } else if (item.equals(decodeString("q&Cq"))) {
                toolMode = DOTS_MODE;
            } else if (item.equals(decodeString("f9Ecu\025\032"))) {
                toolMode = SPRAY_SMALL_MODE;
            } else if (item.equals(decodeString("f9Ecu\025\004"))) {
                toolMode = SPRAY_MEDIUM_MODE;
            } else if (item.equals(decodeString("f9Ecu\025\005"))) {
                toolMode = SPRAY_LARGE_MODE;
            } else if (item.equals(decodeString("e&[{kZ'"))) {
                toolMode = POLYGON_MODE;
            }
            if (this.fillToggle.getState()) {
                if (item.equals(decodeString("z?Vn"))) {
                    toolMode = FILLED_OVAL_MODE;
                } else if (item.equals(decodeString("}([d,Q&@l"))) {
                    toolMode = FILLED_HALF_OVAL_DOWN_MODE;
                } else if (item.equals(decodeString("}([d,@9"))) {
                    toolMode = FILLED_HALF_OVAL_UP_MODE;
                } else if (item.equals(decodeString("}([d,Y,Qv"))) {
                    toolMode = FILLED_HALF_OVAL_LEFT_MODE;
                } else if (item.equals(decodeString("}([d,G Pjx"))) {
                    toolMode = FILLED_HALF_OVAL_RIGHT_MODE;
                } else if (item.equals(decodeString("g,Tvm[.[g"))) {
                    toolMode = FILLED_RECT_MODE;
                }
            } else if (item.equals(decodeString("z?Vn"))) {
                toolMode = OVAL_OUTLINE_MODE;
            } else if (item.equals(decodeString("}([d,Q&@l"))) {
                toolMode = HALF_OVAL_DOWN_MODE;
            } else if (item.equals(decodeString("}([d,@9"))) {
                toolMode = HALF_OVAL_UP_MODE;
            } else if (item.equals(decodeString("}([d,Y,Qv"))) {
                toolMode = HALF_OVAL_LEFT_MODE;
            } else if (item.equals(decodeString("}([d,G Pjx"))) {
                toolMode = HALF_OVAL_RIGHT_MODE;
            } else if (item.equals(decodeString("g,Tvm[.[g"))) {
                toolMode = RECT_OUTLINE_MODE;
            }
        } else if (event.target instanceof Checkbox) {
            // switch the current shape between its outlined and filled form
            if (this.fillToggle.getState()) {
                if (toolMode == OVAL_OUTLINE_MODE) {
                    toolMode = FILLED_OVAL_MODE;
                } else if (toolMode == HALF_OVAL_DOWN_MODE) {
                    toolMode = FILLED_HALF_OVAL_DOWN_MODE;
                } else if (toolMode == HALF_OVAL_UP_MODE) {
                    toolMode = FILLED_HALF_OVAL_UP_MODE;
                } else if (toolMode == HALF_OVAL_LEFT_MODE) {
                    toolMode = FILLED_HALF_OVAL_LEFT_MODE;
                } else if (toolMode == HALF_OVAL_RIGHT_MODE) {
                    toolMode = FILLED_HALF_OVAL_RIGHT_MODE;
                } else if (toolMode == RECT_OUTLINE_MODE) {
                    toolMode = FILLED_RECT_MODE;
                }
            } else if (toolMode == FILLED_OVAL_MODE) {
                toolMode = OVAL_OUTLINE_MODE;
            } else if (toolMode == FILLED_HALF_OVAL_DOWN_MODE) {
                toolMode = HALF_OVAL_DOWN_MODE;
            } else if (toolMode == FILLED_HALF_OVAL_UP_MODE) {
                toolMode = HALF_OVAL_UP_MODE;
            } else if (toolMode == FILLED_HALF_OVAL_LEFT_MODE) {
                toolMode = HALF_OVAL_LEFT_MODE;
            } else if (toolMode == FILLED_HALF_OVAL_RIGHT_MODE) {
                toolMode = HALF_OVAL_RIGHT_MODE;
            } else if (toolMode == FILLED_RECT_MODE) {
                toolMode = RECT_OUTLINE_MODE;
            }
        } else {
            if (event.target == resetButton) {
                if (polygonMode == POLYGON_MODE) {
                    if (freehandPolygon.npoints > 1) {
                        if (this.fillToggle.getState()) {
                            canvasGraphics.fillPolygon(freehandPolygon);
                        }
                        freehandPolygon = new Polygon();
                    }
                    canvasGraphics.drawImage(polygonImage, 0, 0, this);
                } else {
                    canvasGraphics.drawImage(bufferImage, 0, 0, this);
                }
                this.repaint();
                return true;
            }
            if (event.target == clearButton) {
                freehandPolygon = new Polygon();
                Rectangle bnds = bounds();
                canvasGraphics.setColor(Color.lightGray);
                canvasGraphics.fillRect(0, 0, bnds.width, bnds.height);
                if (backgroundImage == null) {
                    canvasGraphics.setColor(backgroundColor);
                    canvasGraphics.fillRect(bnds.x, CANVAS_TOP_Y, bnds.width, bnds.height - CANVAS_TOP_Y);
                } else {
                    canvasGraphics.drawImage(backgroundImage, 0, CANVAS_TOP_Y, this);
                }
                canvasGraphics.setColor(palette.currentColor);
                startTime = System.currentTimeMillis();
                this.repaint();
                return true;
            }
            if (event.target == submitButton && unlocked) {
                titleText = titleField.getText();
                if (titleText.length() < 5) {
                    statusLabel.setText(decodeString("a Cni\017i\002\"`P=Cg~FiXp,X&Eg"));
                    return true;
                }
                authorName = nameField.getText();
                if (authorName.length() < 3) {
                    statusLabel.setText(decodeString("{(Zg6\025z\027niA=Rp\177\025&E\"aZ;R"));
                    return true;
                }
                if (awaitingStart) {
                    statusLabel.setText(decodeString("{&Cje[.\027f~T>Y\"uP="));
                    return true;
                }
                long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L;
                long hours = elapsedSeconds / 3600L;
                long minutes = elapsedSeconds / 60L - hours * 60L;
                String timeText;
                if (hours >= 1L) {
                    timeText = new StringBuffer(decodeString("a Zg6\025")).append(hours).append(decodeString("\025!\027")).append(minutes)
                            .append(decodeString("\025$^l")).toString();
                } else {
                    timeText = new StringBuffer(decodeString("a Zg6\025")).append(minutes).append(decodeString("\025$^l")).toString();
                }
                this.showStatus(timeText);
                // capitalise the first letter of the name and the title
                String firstLetter;
                String rest;
                try {
                    firstLetter = authorName.substring(0, 1);
                    rest = authorName.substring(1, authorName.length());
                } catch (StringIndexOutOfBoundsException e) {
                    firstLetter = "";
                    rest = authorName;
                }
                authorName = new StringBuffer(String.valueOf(firstLetter.toUpperCase())).append(rest).toString();
                String titleFirst;
                String titleRest;
                try {
                    titleFirst = titleText.substring(0, 1);
                    titleRest = titleText.substring(1, titleText.length());
                } catch (StringIndexOutOfBoundsException e) {
                    titleFirst = "";
                    titleRest = titleText;
                }
                titleText = new StringBuffer(String.valueOf(titleFirst.toUpperCase())).append(titleRest).toString();
                headerText = new StringBuffer("").append(authorName).append(decodeString("\025d\027")).append(titleText).append("\n")
                        .append(timeText).append(decodeString("?")).toString();
                statusLabel.setText(decodeString("f<UoeA=^lk\033g\031"));
                try {
                    submitDrawing();
                } catch (Exception e) {
                    statusLabel.setText(new StringBuffer(decodeString("p;Em~\017i")).append(e.toString().substring(21))
                            .toString());
                    this.showStatus(new StringBuffer(decodeString("f<UoeAiQceY,S8,")).append(e)
                            .append(decodeString("\033")).toString());
                    return true;
                }
                statusLabel.setText(decodeString("q;Vue[.\027qi[=\026"));
                return true;
            }
        }
        return true;
    }

    public anfypaint() {
        brushThickness = 1;
        toolMode = PEN_MODE;
        titlePending = false;
        awaitingStart = true;
        appTitle = decodeString("e(^lx");
        enabled = true;
        exitRedrawPending = false;
        previewDrawn = false;
        exitedCanvas = false;
    }

    private final void haltApplet() {
        do {
            this.showStatus(decodeString("t9GniAiDvcE9Rf"));
        } while (true);
    }

    synchronized Image loadImageSync(String fileName) {
        Image result = null;
        URL imageURL = null;

        try {
            imageURL = new URL(this.getDocumentBase(), fileName);
        } catch (MalformedURLException ie) {}

        try {
            try {
                InputStream inputStream = imageURL == null ? null :
                    this.getClass().getResourceAsStream(imageURL.toString());
                if (inputStream != null) {
                    // read from class resources
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
                    byte[] ioBuffer = new byte[512];
                    boolean eofFlag = false;
                    byte[] imageData = null;
                    try {
                        while (!eofFlag) {
                            int bytesRead = inputStream.read(ioBuffer, 0, 512);
                            if (bytesRead != -1) {
                                outputStream.write(ioBuffer, 0, bytesRead);
                                outputStream.flush();
                            } else {
                                eofFlag = true;
                            }
                        }
                        imageData = outputStream.toByteArray();
                        outputStream.close();
                        inputStream.close();
                    } catch (IOException ie) {
                        imageData = null;
                        try {
                            inputStream.close();
                        } catch (IOException closeError) {}
                    }
                    System.gc();
                    if (imageData != null) {
                        result = this.getToolkit().createImage(imageData);
                        this.prepareImage(result, this);
                    }
                }
            } catch (NoSuchMethodError ie) {}
        } catch (SecurityException ie) {}

        if (result == null && imageURL != null) {
            int attempt = 0;
            while (attempt < 5) {
                try {
                    // try alternative method for image loading
                    if (attempt % 2 == 0) {
                        result = Toolkit.getDefaultToolkit().getImage(imageURL);
                    } else {
                        result = this.getImage(imageURL);
                    }
                    attempt++;
                    MediaTracker tracker = new MediaTracker(this);
                    this.notifyAll();
                    Thread.yield();
                    try {
                        tracker.addImage(result, 0);
                        tracker.waitForID(0);
                    } catch (InterruptedException ie) {
                        result = null;
                    }
                    if (tracker.isErrorID(0)) {
                        result = null;
                        continue;
                    }
                    attempt = 6;
                } catch (NullPointerException ie) {
                    System.gc();
                }
            }
        }

        if (result == null) {
            for (int i = 0; i < 25; ++i) {
                this.showStatus(new StringBuffer(decodeString("y&Vfe[.\027"))
                    .append(fileName).append(decodeString("\025/Vk`P-")).toString());
                try {
                    Thread.sleep(250L);
                } catch (InterruptedException ie) {}
            }
            return result;
        }

        while (result.getWidth(this) < 0) {
            this.notifyAll();
            Thread.yield();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ie) {}
        }
        return result;
    }

    Image loadImage(String fileName) {
    	try {
    		return loadImageSync(fileName);
        } catch (NoSuchMethodError error) {
            return loadImageSync(fileName);
        }
    }

    // modification of Graphics.drawArc to make arcs thicker
    public final void drawArcThick(int x, int y, int width, int height, int arcA, int arcB)
    {
        canvasGraphics.drawArc(x, y, width, height, arcA, arcB);
        if (brushThickness > 1) {
			canvasGraphics.drawArc(x, y - 1, width, height, arcA, arcB);
		}
        if (brushThickness > 1) {
			canvasGraphics.drawArc(x - 1, y, width, height, arcA, arcB);
		}
        if (brushThickness > 1) {
			canvasGraphics.drawArc(x + 1, y, width, height, arcA, arcB);
		}
        if (brushThickness > 1) {
			canvasGraphics.drawArc(x, y + 1, width, height, arcA, arcB);
		}
        if (brushThickness > 2) {
			canvasGraphics.drawArc(x + 1, y + 1, width, height, arcA, arcB);
		}
        if (brushThickness > 2) {
			canvasGraphics.drawArc(x - 1, y - 1, width, height, arcA, arcB);
		}
        if (brushThickness > 2) {
			canvasGraphics.drawArc(x + 1, y - 1, width, height, arcA, arcB);
		}
        if (brushThickness > 2) {
			canvasGraphics.drawArc(x - 1, y + 1, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x - 1, y - 2, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x, y - 2, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x + 1, y - 2, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x - 2, y - 1, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x - 2, y, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x - 2, y + 1, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x + 2, y - 1, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x + 2, y, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x + 2, y + 1, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x - 1, y + 2, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x, y + 2, width, height, arcA, arcB);
		}
        if (brushThickness > 3) {
			canvasGraphics.drawArc(x + 1, y + 2, width, height, arcA, arcB);
		}
    }

    public final void drawStrokeTo(int x, int y) {
        canvasGraphics.setColor(palette.currentColor);
        drawThickLine(startX, startY, x, y, canvasGraphics);
    }

    public final void submitDrawing() throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        statusLabel.setText(decodeString("e;RrmG Ye,\\$Vei"));
        anfypaintc encoder = new anfypaintc(canvasImage, qualityLevel, stream);
        statusLabel.setText(decodeString("p'Tmh\\'P\"Fe\014p"));
        encoder.encode();
        statusLabel.setText(decodeString("v!Rag\\'P\"\177\\3R"));
        if (stream.size() < 1700) {
            statusLabel.setText(decodeString("q;Vue[.\027vcZiDomY%"));
            throw new Exception(decodeString("q;Vue[.\027k\177\025=Xm,F$Vn`\025=X\"\177P'S"));
        }
        statusLabel.setText(decodeString("v&YliV=^lk"));
        anfypainte sender = new anfypainte(this.getAppletContext(), this.getParameter(decodeString("@9[mmQ")));
        if (!sender.connect(this)) {
            throw new Exception(decodeString("v(YlcAiTmb[,Tv"));
        }
        statusLabel.setText(decodeString("f,Yfe[.\027f~T>^lk"));
        byte[] imageBytes = stream.toByteArray();
        sender.dataLength = stream.size();
        sender.data = imageBytes;
        stream.close();
        if (platformInfo.equals(decodeString("[<[n,[<[n"))) {
            platformInfo = decodeString("@'\\lcB'\027r`T=Qm~X");
        }
        if (platformInfo.equals(decodeString("@'\\lcB'"))) {
            platformInfo = decodeString("@'\\lcB'\027r`T=Qm~X");
        }
        if (osName.equals(decodeString("x(T\"Cf"))) {
            osName = decodeString("x(TM_");
        }
        if (osName.equals(decodeString("f<YM_"))) {
            osName = decodeString("f&[c~\\:");
        }
        messageBody = new StringBuffer(String.valueOf(osName)).append(decodeString("\025&Y\"")).append(platformInfo).append("\n\n")
                .append(hostInfo).append(" ").append("\n").append(javaVersion).append("\n").append(systemInfo).toString();
        if (!sender.send(new StringBuffer(String.valueOf(headerText)).append(messageBody).toString(), titleText)) {
            throw new Exception(decodeString("`9[mmQiQceY,S"));
        }
    }

    public void drawThickLine(int x1, int y1, int x2, int y2, Graphics g)
	{
        g.drawLine(x1, y1, x2, y2);
        if (brushThickness > 1) g.drawLine(x1, y1 - 1, x2, y2 - 1);
        if (brushThickness > 1) g.drawLine(x1 - 1, y1, x2 - 1, y2);
        if (brushThickness > 1) g.drawLine(x1 + 1, y1, x2 + 1, y2);
        if (brushThickness > 1) g.drawLine(x1, y1 + 1, x2, y2 + 1);
        if (brushThickness > 2) g.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
        if (brushThickness > 2) g.drawLine(x1 - 1, y1 - 1, x2 - 1, y2 - 1);
        if (brushThickness > 2) g.drawLine(x1 + 1, y1 - 1, x2 + 1, y2 - 1);
        if (brushThickness > 2) g.drawLine(x1 - 1, y1 + 1, x2 - 1, y2 + 1);
        if (brushThickness > 3) g.drawLine(x1 - 1, y1 - 2, x2 - 1, y2 - 2);
        if (brushThickness > 3) g.drawLine(x1, y1 - 2, x2, y2 - 2);
        if (brushThickness > 3) g.drawLine(x1 + 1, y1 - 2, x2 + 1, y2 - 2);
        if (brushThickness > 3) g.drawLine(x1 - 2, y1 - 1, x2 - 2, y2 - 1);
        if (brushThickness > 3) g.drawLine(x1 - 2, y1, x2 - 2, y2);
        if (brushThickness > 3) g.drawLine(x1 - 2, y1 + 1, x2 - 2, y2 + 1);
        if (brushThickness > 3) g.drawLine(x1 + 2, y1 - 1, x2 + 2, y2 - 1);
        if (brushThickness > 3) g.drawLine(x1 + 2, y1, x2 + 2, y2);
        if (brushThickness > 3) g.drawLine(x1 + 2, y1 + 1, x2 + 2, y2 + 1);
        if (brushThickness > 3) g.drawLine(x1 - 1, y1 + 2, x2 - 1, y2 + 2);
        if (brushThickness > 3) g.drawLine(x1, y1 + 2, x2, y2 + 2);
        if (brushThickness > 3) g.drawLine(x1 + 1, y1 + 2, x2 + 1, y2 + 2);
    }

    // XOR each character with a key that cycles through five values
    private static String decodeString(String obfuscated) {
        char[] chars = obfuscated.toCharArray();
        int len = chars.length;
        int key = 53;
        int pos = 0;
        int index = 0;
        do {
            chars[pos] = (char)(key ^ chars[pos]);
            ++pos;
            ++index;
            if (len == pos) {
				return new String(chars);
			}
            switch (index) {
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 2;
                    break;
                case 4:
                    key = 12;
                    break;
                case 5:
                    key = 53;
                    index = 0;
                    break;
                default:
                    break;
            }
        } while (true);
    }

    byte shiftByte(int value, int delta, int lo, int hi) {
        int shifted = value - delta;
        return (byte)((shifted >= lo) ? shifted : (hi - (lo - shifted - 1)));
    }

    public final void sprayAt(int x, int y, int density)
	{
        switch (brushThickness) {
            case 1:
                for (int p = 0; p < density / 2; ++p) {
                    int px = x - density / 2 + (int)(Math.random() * density);
                    int py = y - density / 2 + (int)(Math.random() * density);
                    if (py > CANVAS_TOP_Y) {
						canvasGraphics.drawLine(px, py, px, py);
					}
                }
                break;
            case 2:
                for (int p = 0; p < density / 2; ++p) {
                    int px = x - density / 2 + (int)(Math.random() * density);
                    int py = y - density / 2 + (int)(Math.random() * density);
                    if (py > CANVAS_TOP_Y) {
						canvasGraphics.fillRect(px, py, 2, 2);
					}
                }
                break;
            case 3:
                for (int p = 0; p < density / 2; ++p) {
                    int px = x - density / 2 + (int)(Math.random() * density);
                    int py = y - density / 2 + (int)(Math.random() * density);
                    if (py > CANVAS_TOP_Y) {
						canvasGraphics.drawLine(px - 1, py, px + 1, py);
					}
                    if (py > CANVAS_TOP_Y) {
						canvasGraphics.drawLine(px, py - 1, px, py + 1);
					}
                }
                break;
            case 4:
                for (int p = 0; p < density / 2; ++p) {
                    int px = x - density / 2 + (int)(Math.random() * density);
                    int py = y - density / 2 + (int)(Math.random() * density);
                    if (py > CANVAS_TOP_Y) {
						canvasGraphics.fillRect(px - 1, py, 4, 2);
					}
                    if (py > CANVAS_TOP_Y) {
						canvasGraphics.drawLine(px, py - 1, px + 1, py - 1);
					}
                    if (py > CANVAS_TOP_Y) {
						canvasGraphics.drawLine(px, py + 2, px + 1, py + 2);
					}
                }
                break;
            default:
                break;
        }
    }

    public void pickPaletteColor(int x, int y) {
        Rectangle swatchRegion = new Rectangle(0, 3, 12, 8);
        for (int i = 0; i < 16; i++) {
            swatchRegion.x = 315 + (i * 13 + 3);
            if (swatchRegion.inside(x, y)) {
                palette.selectedSwatch = i + 1;
                palette.repaint();
                repaint();
            }
        }
    }

    public void pickToolAt(int x, int y) {
        Rectangle thicknessButton = new Rectangle(0, 6, 14, 14);
        for (int i = 0; i < 4; i++) {
            thicknessButton.x = 115 + i * 14;
            if (thicknessButton.inside(x, y)) {
                brushThickness = i + 1;
                repaint();
            }
        }
    }

    public void init() {
        // get applet size
        Dimension dimension = this.size();
        this.canvasWidth = dimension.width;
        this.canvasHeight = dimension.height;
        // get compression level
        String qualityParam = this.getParameter(decodeString("D<VneA0"));
        if (qualityParam == null) {
			qualityParam = "";
		}
        qualityLevel = Integer.valueOf(qualityParam).intValue();
        canvasImage = this.createImage(canvasWidth, canvasHeight);
        bufferImage = this.createImage(canvasWidth, canvasHeight);
        polygonImage = this.createImage(canvasWidth, canvasHeight);
        canvasGraphics = canvasImage.getGraphics();
        bufferGraphics = bufferImage.getGraphics();
        polygonGraphics = polygonImage.getGraphics();
        titlePending = true;
        this.setLayout(null);
        String enableValue = this.getParameter(decodeString("P'V``P"));

        if (enableValue == null) {
            do {
                this.showStatus(decodeString("p'V``PiGc~T$RviGiZk\177F Ye"));
            } while (true);
        }

        if (!enableValue.startsWith(decodeString("L,D"))) {
            do {
                this.showStatus(decodeString("p'V``PiGc~T$RviGi@pc[."));
            } while (true);
        }

        String myProtocol = "", myHost = "";
        try {
            myProtocol = this.getDocumentBase().getProtocol();
        } catch (SecurityException se) {
            myProtocol = decodeString("S [g");
        }
        try {
            myHost = this.getDocumentBase().getHost();
        } catch (SecurityException se) {
            myHost = "";
        }
        if (myProtocol.equalsIgnoreCase(decodeString("S [g")) ||
            myHost.length() == 0 ||
            myHost.equalsIgnoreCase(decodeString("Y&Tc`]&Dv"))) {
            this.unlocked = true; // runs unlocked without a key
        } else {
            if (myHost.equals(decodeString("\004{\000,<\033y\0313"))) {
				this.unlocked = true;
			} else {
                if (myHost.startsWith(decodeString("B>@,"))) {
                    myHost = myHost.substring(4);
                }
                String obscuredToken = "";
                obscuredToken = this.getParameter(decodeString("G,PacQ,"));
                if (obscuredToken != null && !obscuredToken.equals("") && obscuredToken.length() > 10) {
                    // unlock based on key
                    int plusCount = 1;
                    try {
                        int index = 0;
                        while (index < obscuredToken.length()) {
                            if (obscuredToken.charAt(index) == '+') {
								plusCount++;
                            }
							index++;
                        }
                    } catch (StringIndexOutOfBoundsException ie) {}
                    int[] plusPositions = new int[plusCount];
                    if (plusCount == 1) {
                        plusPositions[0] = obscuredToken.length();
                    } else {
                        int fillPos = 0;
                        try {
                            int searchIdx = 0;
                            while (searchIdx < obscuredToken.length()) {
                                if (obscuredToken.charAt(searchIdx) == '+') {
                                    plusPositions[fillPos] = searchIdx;
                                    fillPos++;
                                }
                                searchIdx++;
                            }
                        } catch (StringIndexOutOfBoundsException ie) {}
                        plusPositions[fillPos] = obscuredToken.length();
                    }
                    // split into tokens
                    String[] tokens = new String[plusCount];
                    int splitStart = 0;
                    for (int t = 0; t < plusCount; ++t) {
                        try {
                            tokens[t] = obscuredToken.substring(splitStart, plusPositions[t]);
                        } catch (StringIndexOutOfBoundsException ie) {}
                        splitStart = plusPositions[t] + 1;
                    }
                    for (int i = 0; i < plusCount; ++i) {
						int payloadLen = tokens[i].length() - 8;
                        byte[] payloadBytes = new byte[payloadLen];
                        byte[] keyBytes = new byte[8];
                        tokens[i].getBytes(0, payloadLen, payloadBytes, 0);
                        tokens[i].getBytes(payloadLen, payloadLen + 8, keyBytes, 0);
                        int shiftBase = payloadLen % 7;
                        int shiftSeed = payloadLen % 3;
                        int shiftPos = 0;
                        while (shiftPos < payloadLen) {
                            byte curByte = payloadBytes[shiftPos];
                            if (curByte >= 48 && curByte <= 57) {
								payloadBytes[shiftPos] = this.shiftByte(curByte, shiftBase, 48, 57);
							} else if (curByte >= 65 && curByte <= 90) {
								payloadBytes[shiftPos] = this.shiftByte(curByte, shiftBase, 65, 90);
							} else if (curByte >= 97 && curByte <= 122) {
								payloadBytes[shiftPos] = this.shiftByte(curByte, shiftBase, 97, 122);
							} else if (curByte == 45) {
								payloadBytes[shiftPos] = 46;
							} else if (curByte == 46) {
								payloadBytes[shiftPos] = 45;
							}
                            shiftBase += shiftSeed;
                            if (shiftBase > 7) {
								shiftBase = 1;
							}
							shiftPos++;
                        }
                        int evenSum = 0;
                        int oddSum = 0;
                        for (int k = 0; k < 4; ++k) {
							keyBytes[k] = (byte)(keyBytes[k] - 52);
						}
                        for (int k = 4; k < 8; ++k) {
							keyBytes[k] = (byte)(keyBytes[k] - 55);
						}
                        for (int k = 0; k < payloadLen; k += 2) {
							evenSum += payloadBytes[k];
						}
                        for (int k = 1; k < payloadLen; k += 2) {
							oddSum += payloadBytes[k];
						}
                        String digestStr = String.valueOf(evenSum);
                        String oddSumStr = String.valueOf(oddSum);
                        while (digestStr.length() < 4) {
							digestStr = new StringBuffer("0").append(digestStr).toString();
						}
                        while (oddSumStr.length() < 4) {
							oddSumStr = new StringBuffer("0").append(oddSumStr).toString();
						}
                        byte[] digestBytes = new byte[8];
                        digestStr.getBytes(0, 4, digestBytes, 0);
                        oddSumStr.getBytes(0, 4, digestBytes, 4);
                        String expectedChecksum = new String(digestBytes, 0);
                        String givenChecksum = new String(keyBytes, 0);
                        if (expectedChecksum.equals(givenChecksum)) {
                            String decodedHost = new String(payloadBytes, 0);
                            String decryptedHost = "";
                            if (decodedHost.startsWith(decodeString("B>@,"))) {
                                decryptedHost = decodedHost.substring(4);
                            } else {
                                decryptedHost = decodedHost;
                            }
                            if (myHost.equalsIgnoreCase(decryptedHost)) {
                                this.unlocked = true;
                            }
                        }
                    }
                }
            }
        }
        // get some system info
        try {
            this.hostInfo = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException | SecurityException se) {}
        try {
            this.hostInfo = new StringBuffer(String.valueOf(this.hostInfo)).append("").append(System.getProperty(decodeString("S [g\"F,Gc~T=Xp"))).toString();
        } catch (SecurityException se) {}
        try {
            this.osName = System.getProperty(decodeString("Z:\031lmX,"));
        } catch (SecurityException se) {
            this.osName = decodeString("@'\\lcB'\027M_");
        }
        try {
            this.platformInfo = System.getProperty(decodeString("Z:\031c~V!"));
        } catch (SecurityException se) {
            this.platformInfo = decodeString("@'\\lcB'");
        }
        try {
            this.platformInfo = new StringBuffer(String.valueOf(this.platformInfo)).append(" ").append(System.getProperty(decodeString("Z:\031tiG:^mb"))).toString();
        } catch (SecurityException se) {}
        try {
            this.javaVersion = new StringBuffer(decodeString("\177(Ac,")).append(System.getProperty(decodeString("_(Ac\"C,EqeZ'"))).toString();
        } catch (SecurityException se) {
            this.javaVersion = decodeString("\177(Ac,@'\\lcB'");
        }
        try {
            this.systemInfo = new StringBuffer(decodeString("c,YfcGs\027")).append(System.getProperty(decodeString("_(Ac\"C,YfcG"))).toString();
        } catch (SecurityException se) {
            this.systemInfo = decodeString("C,YfcGiBlg[&@l");
        }
        try {
            this.systemInfo = new StringBuffer(String.valueOf(this.systemInfo)).append(" ").append(System.getProperty(decodeString("_(Ac\"C,YfcGgBp`"))).toString();
        } catch (SecurityException se) {}
        int penColorValue = Integer.valueOf(this.getParameter(decodeString("E,YacY&E")), 16).intValue();
        Color penColor = new Color(penColorValue);
        palette = new anfypaintb(14, 12, 1, this, penColor);
        this.setFont(new Font(this.getFont().getName(), 1, this.getFont().getSize()));
        this.resetButton = new Button(decodeString("g,Dgx"));
        this.add(this.resetButton);
        this.resetButton.reshape(61, 4, 45, 22);
        this.clearButton = new Button(decodeString("v%Rc~"));
        this.add(this.clearButton);
        this.clearButton.reshape(7, 4, 45, 22);
        Choice choice = new Choice();
        choice.addItem(decodeString("e,Y"));
        choice.addItem(decodeString("y Yg"));
        choice.addItem(decodeString("q&Cq"));
        choice.addItem(decodeString("f9Ecu\025\032"));
        choice.addItem(decodeString("f9Ecu\025\004"));
        choice.addItem(decodeString("f9Ecu\025\005"));
        choice.addItem(decodeString("e&[{kZ'"));
        choice.addItem(decodeString("z?Vn"));
        choice.addItem(decodeString("}([d,Q&@l"));
        choice.addItem(decodeString("}([d,@9"));
        choice.addItem(decodeString("}([d,Y,Qv"));
        choice.addItem(decodeString("}([d,G Pjx"));
        choice.addItem(decodeString("g,Tvm[.[g"));
        choice.setBackground(Color.lightGray);
        this.add(choice);
        choice.reshape(181, 4, 81, 14);
        String backgroundType = this.getParameter(decodeString("W.^omR,"));
        if (!backgroundType.equalsIgnoreCase("")) {
            backgroundImage = this.loadImage(backgroundType);
        }
        this.add(palette);
        palette.reshape(315, 11, 220, 15);
        this.setBackground(Color.lightGray);
        fillToggle = new Checkbox(decodeString("s [n"));
        this.add(fillToggle);
        fillToggle.reshape(270, 7, 40, 14);
        fillToggle.setState(false);
        this.setFont(new Font(this.getFont().getName(), 0, this.getFont().getSize()));
        statusLabel = new Label(decodeString("v%^ag\025=X\"\177A(Ev"), 0);
        this.add(statusLabel);
        statusLabel.reshape(3, 35, 165, 14);
        Label lbl2 = new Label(decodeString("{(Zg"), 2);
        this.add(lbl2);
        lbl2.reshape(169, 35, 39, 14);
        nameField = new TextField();
        this.add(nameField);
        nameField.reshape(210, 32, 120, 22);
        Label lbl3 = new Label(decodeString("a Cni"), 2);
        this.add(lbl3);
        lbl3.reshape(330, 35, 44, 14);
        titleField = new TextField();
        this.add(titleField);
        titleField.reshape(374, 32, 146, 22);
        this.setFont(new Font(this.getFont().getName(), 1, this.getFont().getSize()));
        this.submitButton = new Button(decodeString("f,Yf"));
        String barValue = this.getParameter(decodeString("F<UoeA"));
        if (barValue == null) {
			barValue = "";
		}
        if (barValue.equalsIgnoreCase(decodeString("L,D")) && this.unlocked) {
            this.add(this.submitButton);
            this.submitButton.reshape(524, 31, 50, 22);
        }
        int backgroundColorValue = Integer.valueOf(this.getParameter(decodeString("W.Tm`Z;")), 16).intValue();
        backgroundColor = new Color(backgroundColorValue);
        if (!this.unlocked) {
            Label messageLabel = new Label(decodeString("`'Egk\\:Cg~P-\027acE0\015\"x] D\"dZ:C\"bP,Sq,TiEgk\\:CpmA Xl,V&Sg\""));
            popupWindow = new Lware(this.getAppletContext(), messageLabel);
            popupWindow.setTitle(decodeString("`'Egk\\:Cg~P-"));
            popupWindow.hide();
        }
    }

    public final synchronized void update(Graphics g)
	{
        // draw title screen
        if (titlePending) {
            Rectangle bnds = bounds();
            canvasGraphics.setColor(Color.lightGray);
            canvasGraphics.fillRect(0, 0, bnds.width, bnds.height);
            canvasGraphics.setColor(new Color(100, 128, 128));
            canvasGraphics.fillRect(bnds.x, CANVAS_TOP_Y, bnds.width, bnds.height - CANVAS_TOP_Y);
            int smsize = this.getFont().getSize();
            Font f = new Font(this.getFont().getName(), 1, 24);
            canvasGraphics.setFont(f);
            String title = this.getParameter(decodeString("A Cni"));
            int w = canvasGraphics.getFontMetrics(f).stringWidth(title);
            int x = (canvasWidth - w) / 2;
            int y = canvasHeight / 2 + 30;
            canvasGraphics.setColor(Color.darkGray);
            canvasGraphics.drawString(title, x + 1, y + 1);
            canvasGraphics.setColor(Color.black);
            canvasGraphics.drawString(title, x, y);
            canvasGraphics.setColor(Color.yellow);
            canvasGraphics.drawString(title, x - 1, y - 1);
            Font f2 = new Font(this.getFont().getName(), 0, smsize);
            canvasGraphics.setFont(f2);
            canvasGraphics.setColor(Color.black);
            this.repaint();
            titlePending = false;
        }

        // draw swatches
        for (int s = 1; s < 17; ++s) {
            switch (s) {
                case 1:
                    canvasGraphics.setColor(Color.white);
                    break;
                case 2:
                    canvasGraphics.setColor(palette.swatch2Shades[7]);
                    break;
                case 3:
                    canvasGraphics.setColor(palette.swatch3Shades[7]);
                    break;
                case 4:
                    canvasGraphics.setColor(palette.swatch4Shades[7]);
                    break;
                case 5:
                    canvasGraphics.setColor(palette.swatch5Shades[7]);
                    break;
                case 6:
                    canvasGraphics.setColor(palette.swatch6Shades[7]);
                    break;
                case 7:
                    canvasGraphics.setColor(palette.swatch7Shades[7]);
                    break;
                case 8:
                    canvasGraphics.setColor(palette.swatch8Shades[7]);
                    break;
                case 9:
                    canvasGraphics.setColor(palette.swatch9Shades[7]);
                    break;
                case 10:
                    canvasGraphics.setColor(palette.swatch10Shades[7]);
                    break;
                case 11:
                    canvasGraphics.setColor(palette.swatch11Shades[7]);
                    break;
                case 12:
                    canvasGraphics.setColor(palette.swatch12Shades[7]);
                    break;
                case 13:
                    canvasGraphics.setColor(palette.swatch13Shades[7]);
                    break;
                case 14:
                    canvasGraphics.setColor(palette.swatch14Shades[7]);
                    break;
                case 15:
                    canvasGraphics.setColor(palette.swatch15Shades[7]);
                    break;
                case 16:
                    canvasGraphics.setColor(palette.swatch16Shades[7]);
                    break;
                default:
                    break;
            }
            canvasGraphics.fillOval(315 + ((s - 1) * 13 + 3), 3, 12, 11);
        }

        // draw current colour and thickness selector
        canvasGraphics.setColor(palette.currentColor);
        canvasGraphics.fillRect(540, 3, 22, 21);
        canvasGraphics.setColor(Color.black);
        canvasGraphics.drawRect(540, 3, 22, 21);
        int tmpThickness = brushThickness;
        brushThickness = 1;
        drawThickLine(118, 17, 126, 9, canvasGraphics);
        brushThickness = 2;
        drawThickLine(133, 16, 140, 9, canvasGraphics);
        brushThickness = 3;
        drawThickLine(147, 16, 154, 9, canvasGraphics);
        brushThickness = 4;
        drawThickLine(161, 16, 167, 10, canvasGraphics);
        brushThickness = tmpThickness;
        canvasGraphics.setColor(Color.lightGray);
        canvasGraphics.drawRect(115, 6, 14, 14);
        canvasGraphics.drawRect(129, 6, 14, 14);
        canvasGraphics.drawRect(143, 6, 14, 14);
        canvasGraphics.drawRect(157, 6, 14, 14);
        canvasGraphics.setColor(Color.black);
        switch (brushThickness) {
            case 1:
                canvasGraphics.drawRect(115, 6, 14, 14);
                break;
            case 2:
                canvasGraphics.drawRect(129, 6, 14, 14);
                break;
            case 3:
                canvasGraphics.drawRect(143, 6, 14, 14);
                break;
            case 4:
                canvasGraphics.drawRect(157, 6, 14, 14);
                break;
            default:
                break;
        }
        g.drawImage(canvasImage, 0, 0, this);
    }

    public final void drawShapePreview(int x, int y)
	{
        if (y < CANVAS_TOP_Y) { y = CANVAS_TOP_Y; }
        int startX1 = startX;
        int startY1 = startY;
        int i = Math.abs(x - startX);
        int j = Math.abs(y - startY);
        int arctx = 0;
        canvasGraphics.setColor(palette.currentColor);
        switch (toolMode) {
            case LINE_MODE:
                drawThickLine(startX, startY, x, y, canvasGraphics);
                break;
            case OVAL_OUTLINE_MODE:
            {
                if (startX > x) { startX -= i; }
                if (startY > y) { startY -= j; }
                int w = i;
                int h = j;
                canvasGraphics.drawOval(startX, startY, w, h);
                if (brushThickness > 1) {
					canvasGraphics.drawOval(startX, startY - 1, w, h);
				}
                if (brushThickness > 1) {
					canvasGraphics.drawOval(startX - 1, startY, w, h);
				}
                if (brushThickness > 1) {
					canvasGraphics.drawOval(startX + 1, startY, w, h);
				}
                if (brushThickness > 1) {
					canvasGraphics.drawOval(startX, startY + 1, w, h);
				}
                if (brushThickness > 2) {
					canvasGraphics.drawOval(startX + 1, startY + 1, w, h);
				}
                if (brushThickness > 2) {
					canvasGraphics.drawOval(startX - 1, startY - 1, w, h);
				}
                if (brushThickness > 2) {
					canvasGraphics.drawOval(startX + 1, startY - 1, w, h);
				}
                if (brushThickness > 2) {
					canvasGraphics.drawOval(startX - 1, startY + 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX - 1, startY - 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX, startY - 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX + 1, startY - 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX - 2, startY - 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX - 2, startY, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX - 2, startY + 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX + 2, startY - 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX + 2, startY, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX + 2, startY + 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX - 1, startY + 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX, startY + 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawOval(startX + 1, startY + 2, w, h);
				}
                break;
            }
            case RECT_OUTLINE_MODE:
            {
                if (startX > x) {
					startX = startX - i;
				}
                if (startY > y) {
					startY = startY - j;
				}
                int w = i;
                int h = j;
                canvasGraphics.drawRect(startX, startY, w, h);
                if (brushThickness > 1) {
					canvasGraphics.drawRect(startX, startY - 1, w, h);
				}
                if (brushThickness > 1) {
					canvasGraphics.drawRect(startX - 1, startY, w, h);
				}
                if (brushThickness > 1) {
					canvasGraphics.drawRect(startX + 1, startY, w, h);
				}
                if (brushThickness > 1) {
					canvasGraphics.drawRect(startX, startY + 1, w, h);
				}
                if (brushThickness > 2) {
					canvasGraphics.drawRect(startX + 1, startY + 1, w, h);
				}
                if (brushThickness > 2) {
					canvasGraphics.drawRect(startX - 1, startY - 1, w, h);
				}
                if (brushThickness > 2) {
					canvasGraphics.drawRect(startX + 1, startY - 1, w, h);
				}
                if (brushThickness > 2) {
					canvasGraphics.drawRect(startX - 1, startY + 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX - 1, startY - 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX, startY - 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX + 1, startY - 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX - 2, startY - 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX - 2, startY, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX - 2, startY + 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX + 2, startY - 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX + 2, startY, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX + 2, startY + 1, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX - 1, startY + 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX, startY + 2, w, h);
				}
                if (brushThickness > 3) {
					canvasGraphics.drawRect(startX + 1, startY + 2, w, h);
				}
                break;
            }
            case FILLED_OVAL_MODE:
                if (startX > x) {
                    startX = startX - i;
                }
                if (startY > y) {
                    startY = startY - j;
                }
                canvasGraphics.fillOval(startX, startY, i, j);
                break;
            case FILLED_RECT_MODE:
                if (startX > x) {
                    startX = startX - i;
                }
                if (startY > y) {
                    startY = startY - j;
                }
                canvasGraphics.fillRect(startX, startY, i, j);
                break;
            case HALF_OVAL_DOWN_MODE:
                if (startX > x) {
                    int tmp = startX;
                    startX = x;
                    x = tmp;
                }
                if (startY > y) {
                    int tmp = startY;
                    startY = y;
                    y = tmp;
                }
                i = Math.abs(x - startX);
                j = Math.abs(y - startY);
                drawArcThick(startX, startY, i, j * 2, 0, 180);
                break;
            case FILLED_HALF_OVAL_DOWN_MODE:
                if (startX > x) {
                    int tmp = startX;
                    startX = x;
                    x = tmp;
                }
                if (startY > y) {
                    int tmp = startY;
                    startY = y;
                    y = tmp;
                }
                canvasGraphics.fillArc(startX, startY, Math.abs(x - startX), Math.abs(y - startY) * 2, 0, 180);
                break;
            case HALF_OVAL_UP_MODE:
                if (startX > x) {
                    int tmp = startX;
                    startX = x;
                    x = tmp;
                }
                if (startY > y) {
                    int tmp = startY;
                    startY = y;
                    y = tmp;
                }
                i = Math.abs(x - startX);
                j = Math.abs(y - startY) * 2;
                int halfHeight = j / 2;
                drawArcThick(startX, startY - halfHeight, i, j, 180, 180);
                break;
            case FILLED_HALF_OVAL_UP_MODE:
                if (startX > x) {
                    int tmp = startX;
                    startX = x;
                    x = tmp;
                }
                if (startY > y) {
                    int tmp = startY;
                    startY = y;
                    y = tmp;
                }
                canvasGraphics.fillArc(startX, startY - Math.abs(y - startY),
					Math.abs(x - startX), Math.abs(y - startY) * 2, 180, 180);
                break;
            case HALF_OVAL_LEFT_MODE:
                if (startX > x) {
                    int tmp = startX;
                    startX = x;
                    x = tmp;
                }
                if (startY > y) {
                    int tmp = startY;
                    startY = y;
                    y = tmp;
                }
                i = Math.abs(x - startX) * 2;
                j = Math.abs(y - startY);
                arctx = startX - i / 2;
                drawArcThick(arctx, startY, i, j, 270, 180);
                break;
            case FILLED_HALF_OVAL_LEFT_MODE:
                if (startX > x) {
                    int tmp = startX;
                    startX = x;
                    x = tmp;
                }
                if (startY > y) {
                    int tmp = startY;
                    startY = y;
                    y = tmp;
                }
                i = Math.abs(x - startX) * 2;
                j = Math.abs(y - startY);
                arctx = startX - i / 2;
                canvasGraphics.fillArc(arctx, startY, i, j, 270, 180);
                break;
            case HALF_OVAL_RIGHT_MODE:
                if (startX > x) {
                    int tmp = startX;
                    startX = x;
                    x = tmp;
                }
                if (startY > y) {
                    int tmp = startY;
                    startY = y;
                    y = tmp;
                }
                i = Math.abs(x - startX) * 2;
                j = Math.abs(y - startY);
                drawArcThick(startX, startY, i, j, 90, 180);
                break;
            case FILLED_HALF_OVAL_RIGHT_MODE:
                if (startX > x) {
                    int tmp = startX;
                    startX = x;
                    x = tmp;
                }
                if (startY > y) {
                    int tmp = startY;
                    startY = y;
                    y = tmp;
                }
                i = Math.abs(x - startX) * 2;
                j = Math.abs(y - startY);
                canvasGraphics.fillArc(startX, startY, i, j, 90, 180);
                break;
            case POLYGON_MODE:
                // closing the polygon near its first point ends it
                if ((x == firstPolyX && y == firstPolyY) || (x == firstPolyX + 1 && y == firstPolyY) ||
                    (x == firstPolyX - 1 && y == firstPolyY) || (x == firstPolyX && y == firstPolyY + 1) ||
                    (x == firstPolyX + 1 && y == firstPolyY + 1) || (x == firstPolyX - 1 && y == firstPolyY + 1) ||
                    (x == firstPolyX && y == firstPolyY - 1) || (x == firstPolyX + 1 && y == firstPolyY - 1) ||
                    (x == firstPolyX - 1 && y == firstPolyY - 1)) {
                    if (freehandPolygon.npoints > 1) {
                        if (fillToggle.getState()) {
							canvasGraphics.fillPolygon(freehandPolygon);
						}
                        freehandPolygon = new Polygon();
                    }
                }
                // fall through
            case PEN_MODE:
            case DOTS_MODE:
            case SPRAY_SMALL_MODE:
            case SPRAY_MEDIUM_MODE:
            case SPRAY_LARGE_MODE:
                break;
        }
        startX = startX1;
        startY = startY1;
    }

    public final void paint(Graphics g) {
        this.update(g);
    }

    public boolean mouseUp(Event e, int x, int y) {
        if (awaitingStart) {
            awaitingStart = false;
            return true;
        }
        if (y > 53) {
            dragMode = 1;
            canvasGraphics.setColor(palette.currentColor);
            drawShapePreview(x, y);
            this.repaint();
        }
        return true;
    }

    public boolean mouseMove(Event evt, int x, int y) {
        if (y > CANVAS_TOP_Y) {
            statusText = new StringBuffer(decodeString("ms\027")).append(x).append(decodeString("\025in8,")).append(y - CANVAS_TOP_Y).toString();
            this.showStatus(statusText);
            if (toolMode == POLYGON_MODE && !awaitingStart && freehandPolygon.npoints > 0) {
                canvasGraphics.drawImage(bufferImage, 0, 0, this);
                canvasGraphics.setColor(palette.currentColor);
                drawThickLine(lastPolyX, lastPolyY, x, y, canvasGraphics);
                repaint();
            }
        }
        return true;
    }

    public boolean mouseDrag(Event evt, int x, int y) {
        if (y > CANVAS_TOP_Y) {
            statusText = new StringBuffer(decodeString("ms\027")).append(x).append(decodeString("\025in8,")).append(y - CANVAS_TOP_Y).toString();
            this.showStatus(statusText);
        }
        if (awaitingStart) {
            return true;
        }
        if (y < 30) {
            return true;
        }
        if (toolMode != POLYGON_MODE) {
            polygonMode = LINE_MODE;
        }
        canvasGraphics.setColor(palette.currentColor);
        if (dragMode != -1) {
            if (y < CANVAS_TOP_Y) {
                if (exitedCanvas == false) {
                    exitedCanvas = true;
                    exitRedrawPending = true;
                }
            } else {
                if (exitedCanvas) {
                    exitedCanvas = false;
                    exitRedrawPending = false;
                }
            }
            switch (toolMode) {
                case PEN_MODE:
                    if (y < CANVAS_TOP_Y) {
                        int ty = CANVAS_TOP_Y;
                        if (exitRedrawPending) {
                            canvasGraphics.setColor(palette.currentColor);
                            drawThickLine(startX, startY, x, ty, canvasGraphics);
                            exitRedrawPending = false;
                        }
                        if (previewDrawn) {
                            canvasGraphics.setColor(palette.currentColor);
                            drawThickLine(startX, startY, x, ty, canvasGraphics);
                            previewDrawn = false;
                        }
                        startX = x;
                        startY = ty;
                    } else {
                        canvasGraphics.setColor(palette.currentColor);
                        drawThickLine(startX, startY, x, y, canvasGraphics);
                        startX = x;
                        startY = y;
                    }
                    break;
                case DOTS_MODE:
                    if (y < CANVAS_TOP_Y) { y = CANVAS_TOP_Y; }
                    startX = x;
                    startY = y;
                    canvasGraphics.setColor(palette.currentColor);
                    drawThickLine(startX, startY, x, y, canvasGraphics);
                    break;
                case SPRAY_SMALL_MODE:
                    if (y < CANVAS_TOP_Y) { y = CANVAS_TOP_Y; }
                    startX = x;
                    startY = y;
                    sprayAt(x, y, 8);
                    break;
                case SPRAY_MEDIUM_MODE:
                    if (y < CANVAS_TOP_Y) { y = CANVAS_TOP_Y; }
                    startX = x;
                    startY = y;
                    sprayAt(x, y, 16);
                    break;
                case SPRAY_LARGE_MODE:
                    if (y < CANVAS_TOP_Y) { y = CANVAS_TOP_Y; }
                    startX = x;
                    startY = y;
                    sprayAt(x, y, 32);
                    break;
            }
        } else {
            if (y < CANVAS_TOP_Y) { return true; }
            canvasGraphics.drawImage(bufferImage, 0, 0, this);
            this.drawShapePreview(x, y);
        }
        this.repaint();
        return true;
    }

    public boolean mouseDown(Event evt, int x, int y) {
        if (!unlocked) {
            popupWindow.show();
            popupWindow.toFront();
            popupWindow.requestFocus();
        }
        if (awaitingStart) {
            startX = x;
            startY = y;
            Rectangle bnds = bounds();
            canvasGraphics.setColor(Color.lightGray);
            canvasGraphics.fillRect(0, 0, bnds.width, bnds.height);
            if (backgroundImage == null) {
                canvasGraphics.setColor(backgroundColor);
                canvasGraphics.fillRect(bnds.x, CANVAS_TOP_Y, bnds.width, bnds.height - CANVAS_TOP_Y);
            } else {
                canvasGraphics.drawImage(backgroundImage, 0, CANVAS_TOP_Y, this);
            }
            canvasGraphics.setColor(palette.currentColor);
            bufferGraphics.drawImage(canvasImage, 0, 0, this);
            startTime = System.currentTimeMillis();
            this.repaint();
            return true;
        }
        if (y > 23) {
            bufferGraphics.drawImage(canvasImage, 0, 0, this);
            if (toolMode == POLYGON_MODE && freehandPolygon.npoints == 0) {
                polygonGraphics.drawImage(canvasImage, 0, 0, this);
            }
        } else {
            this.pickPaletteColor(x, y);
            this.pickToolAt(x, y);
        }
        if (toolMode == POLYGON_MODE) {
			polygonMode = POLYGON_MODE;
		}
        if (y < CANVAS_TOP_Y) { y = CANVAS_TOP_Y; }
        if (startY < CANVAS_TOP_Y) { startY = CANVAS_TOP_Y; }
        startX = x;
        startY = y;
        switch (toolMode) {
            case POLYGON_MODE:
				if (y <= CANVAS_TOP_Y) { break; }
                if (freehandPolygon.npoints == 0) {
                    firstPolyX = x;
                    firstPolyY = y;
                }
                freehandPolygon.addPoint(x, y);
                lastPolyX = x;
                lastPolyY = y;
                break;
            case PEN_MODE:
            case SPRAY_SMALL_MODE:
            case SPRAY_MEDIUM_MODE:
            case SPRAY_LARGE_MODE:
            case DOTS_MODE:
                dragMode = 1;
                break;
            default:
                dragMode = -1;
                break;
        }
        return true;
    }
}
