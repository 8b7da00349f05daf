class mmblobs implements morphmenub
{
    String blobCountText, speedText, invertText, logBaseText, intensityText, maxDistanceText, paletteText, sinText;
    String unusedTextU, unusedTextV, unusedTextW, unusedTextZ, unusedTextA;
    morphmenu host;
    double intensity, logBase, maxDistance, phaseX, phaseY;
    int width, height, pixelCount, index, lineCount;
    int[] palette, offsets, centerBaseX, centerBaseY, targetX, targetY;
    int maxX, maxY, maxValue, scratchX, scratchY;
    short[] blobTable;
    byte[] pixels, paletteR, paletteG, paletteB;
    mmblob[] blobs;
    int blobCount = 3, speed, paletteIndex;
    boolean inverted, absMode, sinusoidal;
    static final int MAX_SPAN = 4, BORDER_X = 6, BORDER_Y = 6;

    public final void animate()
    {
        byte[] pixelBuffer;
        int pixelCountLocal;

        index = 0;
        while (index < blobCount)
        {
            offsets[index] = (blobs[index].x >> 4) + width * 2 * (blobs[index].y >> 4);
            ++index;
        }

        switch (blobCount)
        {
            case 2 :
                blob2();
                break;

            case 3 :
                blob3();
                break;

            case 4 :
                blob4();
                break;

            case 5 :
                blob5();
                break;

            case 6 :
                blob6();
                break;

            case 7 :
                blob7();
                break;

            case 8 :
                blob8();
                break;

            default : break;
        }

        pixelCountLocal = pixelCount;

        int[] colorBuffer, colorPaletteLocal;

        colorBuffer = host.bA;
        colorPaletteLocal = palette;
        pixelBuffer = pixels;
        index = 0;

        while (index < pixelCountLocal)
        {
            colorBuffer[index] = colorPaletteLocal[pixelBuffer[index]];
            ++index;
        }

        if (sinusoidal)
            sinemuovix();
        else
            rimbalza();
    }

    public final void animate2()
    {
    }

    public final void blob2()
    {
        byte[] pixelBuffer;
        short[] blobTableLocal;
        int widthLocal, heightLocal, index, y, row, line;

        row = 0;
        y = 0;
        pixelBuffer = pixels;
        blobTableLocal = blobTable;
        heightLocal = height;
        widthLocal = width;
        index = blobCount;

        for (line = 0; line < heightLocal; ++line)
        {
            for (y = 0; y < widthLocal; ++y)
                pixelBuffer[row++] = (byte) (blobTableLocal[offsets[0]++] + blobTableLocal[offsets[1]++] >> 1);

            for (y = 0; y < index; ++y)
                offsets[y] += widthLocal;
        }
    }

    public final void blob3()
    {
        byte[] pixelBuffer;
        short[] blobTableLocal;
        int widthLocal, heightLocal, index, y, row, line;

        row = 0;
        y = 0;
        pixelBuffer = pixels;
        blobTableLocal = blobTable;
        heightLocal = height;
        widthLocal = width;
        index = blobCount;

        for (line = 0; line < heightLocal; ++line)
        {
            for (y = 0; y < widthLocal; ++y)
                pixelBuffer[row++] = (byte) ((blobTableLocal[offsets[0]++] + blobTableLocal[offsets[1]++] + blobTableLocal[offsets[2]++]) / 3);

            for (y = 0; y < index; ++y)
                offsets[y] += widthLocal;
        }
    }

    public final void blob4()
    {
        byte[] pixelBuffer;
        short[] blobTableLocal;
        int widthLocal, heightLocal, index, y, row, line;

        row = 0;
        y = 0;
        pixelBuffer = pixels;
        blobTableLocal = blobTable;
        heightLocal = height;
        widthLocal = width;
        index = blobCount;

        for (line = 0; line < heightLocal; ++line)
        {
            for (y = 0; y < widthLocal; ++y)
                pixelBuffer[row++] = (byte) (blobTableLocal[offsets[0]++] + blobTableLocal[offsets[1]++] + blobTableLocal[offsets[2]++] + blobTableLocal[offsets[3]++] >> 2);

            for (y = 0; y < index; ++y)
                offsets[y] += widthLocal;
        }
    }

    public final void blob5()
    {
        byte[] pixelBuffer;
        short[] blobTableLocal;
        int widthLocal, heightLocal, index, y, row, line;

        row = 0;
        y = 0;
        pixelBuffer = pixels;
        blobTableLocal = blobTable;
        heightLocal = height;
        widthLocal = width;
        index = blobCount;

        for (line = 0; line < heightLocal; ++line)
        {
            for (y = 0; y < widthLocal; ++y)
                pixelBuffer[row++] = (byte) ((blobTableLocal[offsets[0]++] + blobTableLocal[offsets[1]++] + blobTableLocal[offsets[2]++] + blobTableLocal[offsets[3]++] + blobTableLocal[offsets[4]++]) / 5);

            for (y = 0; y < index; ++y)
                offsets[y] += widthLocal;
        }
    }

    public final void blob6()
    {
        byte[] pixelBuffer;
        short[] blobTableLocal;
        int widthLocal, heightLocal, index, y, row, line;

        row = 0;
        y = 0;
        pixelBuffer = pixels;
        blobTableLocal = blobTable;
        heightLocal = height;
        widthLocal = width;
        index = blobCount;

        for (line = 0; line < heightLocal; ++line)
        {
            for (y = 0; y < widthLocal; ++y)
                pixelBuffer[row++] = (byte) ((blobTableLocal[offsets[0]++] + blobTableLocal[offsets[1]++] + blobTableLocal[offsets[2]++] + blobTableLocal[offsets[3]++] + blobTableLocal[offsets[4]++] + blobTableLocal[offsets[5]++]) / 6);

            for (y = 0; y < index; ++y)
                offsets[y] += widthLocal;
        }
    }

    public final void blob7()
    {
        byte[] pixelBuffer;
        short[] blobTableLocal;
        int widthLocal, heightLocal, index, y, row, line;

        row = 0;
        y = 0;
        pixelBuffer = pixels;
        blobTableLocal = blobTable;
        heightLocal = height;
        widthLocal = width;
        index = blobCount;

        for (line = 0; line < heightLocal; ++line)
        {
            for (y = 0; y < widthLocal; ++y)
                pixelBuffer[row++] = (byte) ((blobTableLocal[offsets[0]++] + blobTableLocal[offsets[1]++] + blobTableLocal[offsets[2]++] + blobTableLocal[offsets[3]++] + blobTableLocal[offsets[4]++] + blobTableLocal[offsets[5]++] + blobTableLocal[offsets[6]++]) / 7);

            for (y = 0; y < index; ++y)
                offsets[y] += widthLocal;
        }
    }

    public final void blob8()
    {
        byte[] pixelBuffer;
        short[] blobTableLocal;
        int widthLocal, heightLocal, index, y, row, line;

        row = 0;
        y = 0;
        pixelBuffer = pixels;
        blobTableLocal = blobTable;
        heightLocal = height;
        widthLocal = width;
        index = blobCount;

        for (line = 0; line < heightLocal; ++line)
        {
            for (y = 0; y < widthLocal; ++y)
                pixelBuffer[row++] = (byte) (blobTableLocal[offsets[0]++] + blobTableLocal[offsets[1]++] + blobTableLocal[offsets[2]++] + blobTableLocal[offsets[3]++] + blobTableLocal[offsets[4]++] + blobTableLocal[offsets[5]++] + blobTableLocal[offsets[6]++] + blobTableLocal[offsets[7]++] >> 3);

            for (y = 0; y < index; ++y)
                offsets[y] += widthLocal;
        }
    }

    void buildLogTable()
    {
        maxValue = 127;

        int magnitude, deltaY, deltaX, index;

        double precompute, centerX, centerY;

        index = 0;
        precompute = intensity / Math.log(logBase);

        for (deltaY = -height; deltaY < height; ++deltaY)
        {
            centerY = ((double)deltaY * (double)deltaY);

            for (deltaX = -width; deltaX < width; ++deltaX)
            {
                centerX = (double)(deltaX * deltaX);
                centerX += centerY;

                if (centerX > 0.0)
                    magnitude = (int) (Math.log(maxDistance / centerX) * precompute);  // log(maxDistance / d2)
                else
                    magnitude = maxValue;

                if (magnitude > maxValue)
                    magnitude = maxValue;
                else if (magnitude < 0)
                    magnitude = 0;

                blobTable[index++] = (short) magnitude;
            }
        }
    }

    void buildAbsTable()
    {
        maxValue = 127;

        int magnitude, deltaY, deltaX, index;

        double precompute, centerX, centerY;

        index = 0;
        precompute = intensity / Math.log(logBase);

        for (deltaY = -height; deltaY < height; ++deltaY)
        {
            centerY = Math.abs(deltaY);

            for (deltaX = -width; deltaX < width; ++deltaX)
            {
                centerX = centerY + Math.abs(deltaX);
                centerX *= centerX;

                if (centerX > 0.0)
                    magnitude = (int) (Math.log(maxDistance / centerX) * precompute);  // log(maxDistance / d2)
                else
                    magnitude = maxValue;

                magnitude += 80;

                if (magnitude > maxValue)
                    magnitude = maxValue;
                else if (magnitude < 0)
                    magnitude = 0;

                blobTable[index++] = (short) magnitude;
            }
        }
    }

    public final void dopalette1()
    {
        int loop2;
        int index;

        index = 0;
        loop2 = 0;

        while (loop2 < 16)
        {
            paletteR[index] = 0;
            paletteG[index] = 0;
            paletteB[index++] = 0;
            ++loop2;
        }

        loop2 = 0;

        while (loop2 < 16)
        {
            paletteR[index] = 0;
            paletteG[index] = 0;
            paletteB[index++] = (byte) (loop2 * 4);
            ++loop2;
        }

        loop2 = 0;

        while (loop2 < 16)
        {
            paletteR[index] = 0;

            paletteG[index] = 0;
            paletteB[index++] = 64;
            ++loop2;
        }

        loop2 = 0;

        while (loop2 < 16)
        {
            paletteR[index] = 0;
            paletteG[index] = (byte) (loop2 * 2);
            paletteB[index++] = (byte) (64 + loop2 * 4);
            ++loop2;
        }

        loop2 = 0;

        while (loop2 < 16)
        {
            paletteR[index] = (byte) (loop2 * 8);
            paletteG[index] = (byte) (32 + loop2 * 2);
            paletteB[index++] = (byte) (128 - loop2 * 4);
            ++loop2;
        }

        loop2 = 0;

        while (loop2 < 16)
        {
            paletteR[index] = (byte) (128 + loop2 * 8);
            paletteG[index] = (byte) (64 + loop2 * 8);
            paletteB[index++] = (byte) (64 + loop2 * 4);
            ++loop2;
        }

        loop2 = 0;

        while (loop2 < 16)
        {
            paletteR[index] = -1;         // 255
            paletteG[index] = (byte) (192 + loop2 * 4);
            paletteB[index++] = (byte) (128 + loop2 * 8);
            ++loop2;
        }

        loop2 = 0;

        while (loop2 < 16)
        {
            paletteR[index] = -1;  // 255
            paletteG[index] = -1;   // 255
            paletteB[index++] = -1;  // 255
            ++loop2;
        }
    }

    public final void dopalette2()
    {
        int loop1;
        int index;

        loop1 = 0;
        index = 0;

        while (loop1 < 128)
        {
            paletteR[index] = (byte) (loop1 * 2);
            paletteG[index] = (byte) (loop1 * 2);
            paletteB[index++] = (byte) (loop1 * 2);
            ++loop1;
        }
    }

    public final void dopalette3()
    {
        int loop1;
        int index;

        loop1 = 0;
        index = 0;

        while (loop1 < 128)
        {
            paletteR[index] = (byte) (loop1 / 2);
            paletteG[index] = (byte) (loop1 * 2);
            paletteB[index++] = (byte) (loop1 / 2);
            ++loop1;
        }
    }

    public final void dopalette4()
    {
        int loop1;
        int index;

        loop1 = 0;
        index = 0;

        while (loop1 < 128)
        {
            paletteR[index] = (byte) (loop1 * 2);
            paletteG[index] = (byte) (loop1 / 2);
            paletteB[index++] = (byte) (loop1 / 2);
            ++loop1;
        }
    }

    public final void dopalette5()
    {
        int loop1;
        int index;

        loop1 = 0;
        index = 0;

        while (loop1 < 128)
        {
            paletteR[index] = (byte) (loop1 / 2);
            paletteG[index] = (byte) (loop1 / 2);
            paletteB[index++] = (byte) (loop1 * 2);
            ++loop1;
        }
    }

    public final void dopalette6()
    {
        int loop1;
        int index;

        loop1 = 0;
        index = 0;

        while (loop1 < 128)
        {
            paletteR[index] = (byte) (loop1 * 2);
            paletteG[index] = (byte) (loop1 * 2);
            paletteB[index++] = (byte) (loop1 / 2);
            ++loop1;
        }
    }

    @Override
    public void prep_back(morphmenu host)
    {
        this.host = host;

        blobCountText = this.host.getParameter(decodeString("nq\\\000!"));

        if (blobCountText == null)
            blobCountText = "3";

        speedText = this.host.getParameter(decodeString("\177mV\0076"));

        if (speedText == null)
            speedText = "1";

        invertText = this.host.getParameter(decodeString("esE\007 x"));

        if (decodeString("ux@").equalsIgnoreCase(invertText))
            inverted = true;
        else
            inverted = false;

        invertText = this.host.getParameter(decodeString("m\177@\0263nqV"));

        if (decodeString("ux@").equalsIgnoreCase(invertText))
            absMode = true;
        else
            absMode = false;

        sinText = this.host.getParameter(decodeString("\177t]\007"));

        if (decodeString("ux@").equalsIgnoreCase(sinText))
            sinusoidal = true;
        else
            sinusoidal = false;

        paletteText = this.host.getParameter(decodeString("||_\007&xx"));

        if (paletteText == null)
            paletteText = "1";

        paletteIndex = Integer.valueOf(paletteText);
        intensityText = this.host.getParameter(decodeString("esG\007<\177tG\033"));

        if (intensityText == null)
            intensityText = decodeString("?-\035R");

        logBaseText = this.host.getParameter(decodeString("`rT\0003\177x"));

        if (logBaseText == null)
            logBaseText = decodeString(">3\003");

        maxDistanceText = this.host.getParameter(decodeString("ht@\0263b~V"));

        if (maxDistanceText == null)
            maxDistanceText = decodeString("?-\003Rb\"-");

        intensity = Double.valueOf(intensityText);
        logBase = Double.valueOf(logBaseText);
        maxDistance = Double.valueOf(maxDistanceText);

        blobCount = Integer.valueOf(blobCountText);
        speed = Integer.valueOf(speedText);

        if (blobCount > 8)
            blobCount = 8;
        else if (blobCount < 2)
            blobCount = 2;

        if (speed > 15)
            speed = 15;
        else if (speed < 1)
            speed = 1;

        int loop1;
        width = this.host.bw;
        height = this.host.bv;
        maxX = width - BORDER_X;
        maxY = height - BORDER_Y;
        paletteR = new byte[128];
        paletteG = new byte[128];
        paletteB = new byte[128];

        switch (paletteIndex)
        {
            case 1 :
                dopalette1();
                break;

            case 2 :
                dopalette2();
                break;

            case 3 :
                dopalette3();
                break;

            case 4 :
                dopalette4();
                break;

            case 5 :
                dopalette5();
                break;

            case 6 :
                dopalette6();
                break;

            default : break;
        }

        if (inverted)
        {

            int been1;
            byte[] pb1;
            byte[] pb2;
            byte[] pb3;
            been1 = 128;
            pb1 = new byte[128];
            pb2 = new byte[128];
            pb3 = new byte[128];
            loop1 = 0;

            while (loop1 < 128)
            {
                --been1;
                pb1[loop1] = paletteR[been1];
                pb2[loop1] = paletteG[been1];
                pb3[loop1] = paletteB[been1];
                ++loop1;
            }

            loop1 = 0;

            while (loop1 < 128)
            {
                paletteR[loop1] = pb1[loop1];
                paletteG[loop1] = pb2[loop1];
                paletteB[loop1] = pb3[loop1];
                ++loop1;
            }
        }

        pixelCount = width * height;
        palette = new int[128];
        index = 0;

        while (index < 128)
        {

            palette[index] =  0xff000000 |
                ((paletteR[index] & 0xff) << 16) |
                ((paletteG[index] & 0xff) << 8) | (paletteB[index] & 0xff);

            ++index;
        }

        blobs = new mmblob[blobCount];

        loop1 = 0;

        while (loop1 < blobCount)
        {
            blobs[loop1] = new mmblob();
            ++loop1;
        }

        offsets = new int[blobCount];
        pixels = new byte[width * height];
        loop1 = 0;

        while (loop1 < blobCount)
        {  
            blobs[loop1].x = (((int) (Math.random() * 512)) % (maxX + 1)) << 4;
            blobs[loop1].y = (((int) (Math.random() * 512)) % (maxY + 1)) << 4;
            blobs[loop1].sx = (((int) (Math.random() * 512)) % 4) * 2 + speed;
            blobs[loop1].sy = (((int) (Math.random() * 512)) % 4) * 2 + speed;
            ++loop1;
        }

        blobTable = new short[width * 2 * (height * 2)];

        if (absMode)
            buildAbsTable();
        else
            buildLogTable();

        centerBaseX = new int[8];
        centerBaseY = new int[8];
        targetX = new int[8];
        targetY = new int[8];
        centerBaseX[0] = (int) (width / 2.2);
        centerBaseX[1] = (int) (width / 3.5);
        centerBaseX[2] = (int) (width / 2.1);
        centerBaseX[3] = (int) (width / 2.2);
        centerBaseX[4] = width / 2;
        centerBaseX[5] = (int) (width / 1.9);
        centerBaseX[6] = width / 2;
        centerBaseX[7] = (int) (width / 1.3);
        centerBaseY[0] = height / 3;
        centerBaseY[1] = (int) (height / 3.4);
        centerBaseY[2] = (int) (height / 2.5);
        centerBaseY[3] = (int) (height / 2.2);
        centerBaseY[4] = height / 3;
        centerBaseY[5] = (int) (height / 1.6);
        centerBaseY[6] = height / 2;
        centerBaseY[7] = (int) (height / 2.3);

        loop1 = 0;

        while (loop1 < 8)
        {
            centerBaseX[loop1] *= 22;
            centerBaseY[loop1] *= 22;
            ++loop1;
        }
    }

    public final void rimbalza()
    {
        index = 0;
        while (index < blobCount)
        {
            blobs[index].x = blobs[index].x + blobs[index].sx;
            blobs[index].y = blobs[index].y + blobs[index].sy;

            if (blobs[index].x < 96)
            {
                blobs[index].x = 96;
                blobs[index].sx = -blobs[index].sx;
            }
            else if (blobs[index].x > maxX << 4)
            {
                blobs[index].x = maxX << 4;
                blobs[index].sx = -blobs[index].sx;
            }

            if (blobs[index].y < 96)
            {
                blobs[index].y = 96;
                blobs[index].sy = -blobs[index].sy;
            }
            else if (blobs[index].y > maxY << 4)
            {
                blobs[index].y = maxY << 4;
                blobs[index].sy = -blobs[index].sy;
            }
            ++index;
        }
    }

    public final void sinemuovix()
    {
        phaseX += 1.0;
        phaseY += 1.0;

        targetX[0] = (int) (centerBaseX[0] + (centerBaseX[1] / 3) * Math.sin(phaseX * 0.01) * Math.cos(phaseY * 0.1));
        targetY[0] = (int) (centerBaseY[0] + (centerBaseY[6] / 3) * Math.cos(phaseX * 0.09));

        targetX[1] = (int) (centerBaseX[1] + (centerBaseX[2] / 3) * Math.sin(phaseY * 0.09));
        targetY[1] = (int) (centerBaseY[1] + (centerBaseY[5] / 3) * Math.cos(phaseX * 0.1));

        targetX[2] = (int) (centerBaseX[2] + (centerBaseX[3] / 4) * Math.sin(phaseY * 0.09));
        targetY[2] = (int) (centerBaseY[2] + (centerBaseY[4] / 4) * Math.cos(phaseX * 0.1) * Math.sin(phaseX * 0.1));

        targetX[3] = (int) (centerBaseX[3] + (centerBaseX[4] / 4) * Math.sin(phaseX * 0.1));
        targetY[3] = (int) (centerBaseY[3] + (centerBaseY[3] / 4) * Math.cos(phaseY * 0.1));

        targetX[4] = (int) (centerBaseX[4] + (centerBaseX[5] / 4) * Math.cos(phaseX * 0.09) * Math.sin(phaseX * 0.09));
        targetY[4] = (int) (centerBaseY[4] + (centerBaseY[2] / 4) * Math.cos(phaseX * 0.1) * Math.cos(phaseX * 0.1));

        targetX[5] = (int) (centerBaseX[5] + (centerBaseX[6] / 4) * Math.sin(phaseX * 0.1) * Math.sin(phaseY * 0.1));
        targetY[5] = (int) (centerBaseY[5] + (centerBaseY[1] / 4) * Math.cos(phaseX * 0.09));

        targetX[6] = (int) (centerBaseX[6] + (centerBaseX[7] / 4) * Math.sin(phaseX * 0.09) * Math.cos(phaseX * 0.09));
        targetY[6] = (int) (centerBaseY[6] + (centerBaseY[0] / 4) * Math.sin(phaseX * 0.1) * Math.sin(phaseX * 0.1));

        targetX[7] = (int) (centerBaseX[7] + (centerBaseX[0] / 4) * Math.cos(phaseX * 0.1) * Math.cos(phaseX * 0.1));
        targetY[7] = (int) (centerBaseY[7] + (centerBaseY[7] / 4) * Math.sin(phaseX * 0.09));

        index = 0;
        while (index < blobCount)
        {
            blobs[index].x = targetX[index];
            blobs[index].y = targetY[index];
            ++index;
        }
    }

    private static String decodeString(final String input)
    {
        final char[] chars = input.toCharArray();

        final int length = chars.length;
        int idx = 0;

        // XOR each character with a key that cycles every five positions;
        // the first character is always processed before the length check
        do
        {
            final char key;

            switch (idx % 5)
            {
                case 0:
                    key = 12;
                    break;

                case 1:
                    key = 29;
                    break;

                case 2:
                    key = 51;
                    break;

                case 3:
                    key = 98;
                    break;

                default:
                    key = 82;
                    break;
            }

            chars[idx] = (char) (key ^ chars[idx]);
        }
        while (++idx != length);

        return new String(chars);
    }

}
