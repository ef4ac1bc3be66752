/*
 * Runs the normal and height map combiner once on two fixed relative file names, writing out.png
 * to the working directory.
 */
package org.caldavo.bump.tools;

import java.io.IOException;

public class CombineMapTest
{
    public static void main(String[] args) throws IOException
    {
        NormalBumpCombiner.combine("rockwall_normal2.jpg", "rockwall_height2.jpg", "out.png");
    }
}
