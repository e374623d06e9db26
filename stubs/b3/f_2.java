// Stand-in for play-services-tasks OnSuccessListener.
package b3;

public interface f_2 {
    void g(Object result);
}
