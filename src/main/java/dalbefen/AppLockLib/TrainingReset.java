/*
 * When run, clears the pendingNext flag of the DrawFaceDataTraining instance it holds.
 */
package dalbefen.AppLockLib;

class TrainingReset implements Runnable
{
	final DrawFaceDataTraining training;

	TrainingReset(DrawFaceDataTraining training)
	{
		this.training = training;
	}


	@Override
	public void run()
	{
		training.pendingNext = false;
	}
}
