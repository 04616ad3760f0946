/*
 * Holds no state or behavior; its one constructor does nothing.
 */
package com.taltabex.aeaeaengine.platform.data;

public class FileManager

{

  // Implementation

  // --------------------------------------------------------------------------------------------------------

  public FileManager()

  {

  }

}
