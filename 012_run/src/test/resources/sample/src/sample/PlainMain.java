package sample;

/** A main class that is not marked as an application class. */
public class PlainMain {
  public static void main(String[] args) {
    System.out.println("plain");
  }
}
