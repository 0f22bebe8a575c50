package util;

/**
 * Holds a decorated value and calculates a result from it.
 * example:<pre>
 * Decorator<Integer,Integer> nextInt=new Decorator<Integer,Integer>(){
 * 		{decorated=0;}
 * 		public Integer calculate(){return decorated++;}
 * };
 * System.out.println(nextInt.calculate()+","+nextInt.calculate());
 * //will print 0,1
 * </pre>
 * */
public abstract class Decorator<D,R>{
	/**
	 * Package-private, so only classes inside util can read or set it directly.
	 */
	D decorated;
	/**return the calculated value*/
	public abstract R calculate();
}
