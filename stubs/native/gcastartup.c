/* Stand-in for the host camera app's native library libgcastartup*.so: a tiny shared library
 * that System.load and System.loadLibrary really load. The build pads it with zeros past the
 * offsets that libPatcher writes (about 19.7 MB). */
int gcastartup_loaded(void) { return 1; }
