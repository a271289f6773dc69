package problems.video;

/**
 * Which frames should be pulled?
 */
public class FrameControls {
     /**
      * Shared static switches; any class can flip them at runtime.
      */
     static public boolean diffFrameUpdate = false;
     static public boolean objectFrameUpdate = false;
     static public boolean carViewUpdate = true;
}
