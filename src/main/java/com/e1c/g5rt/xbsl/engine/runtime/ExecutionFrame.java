/*
 * Runs one call of a compiled method as a bytecode loop over an operand stack. `execute` builds
 * the frame, and `setUp` pushes it on the process and fills the locals from the arguments.
 * `runUntil` then fetches the instruction at `pc` from the line table and dispatches it through
 * `executeOpcode` until `pc` becomes -1. Locals live in one array, and the indexes that are in
 * scope are recorded on the address stack. Trimming that stack nulls those locals and calls close
 * on boxed values. Try blocks and iterators record the operand, iterator and address depths so
 * that an exception can restore them before jumping to a catch target or a finally part.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.exceptions.common.G5InterruptedException;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5SingletonType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.base.FormattableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.pattern.exceptions.IllegalRegularExpressionException;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.MutableBoolean;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.BslExceptionBase;
import com.e1c.g5rt.xbsl.api.BslStackPart;
import com.e1c.g5rt.xbsl.api.DebugInfo;
import com.e1c.g5rt.xbsl.api.IBslModuleType;
import com.e1c.g5rt.xbsl.api.IBslObjectMetaObject;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugInfoProvider;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.IModuleInstanceInterface;
import com.e1c.g5rt.xbsl.api.IRuntimeEnvironment;
import com.e1c.g5rt.xbsl.api.IStackFrame;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.api.PositionHelper;
import com.e1c.g5rt.xbsl.api.PositionTable;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.BslUnhandledException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalRegularExpressionBslException;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import com.e1c.g5rt.xbsl.engine.corelib.CloseableMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.FormattableMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.ObjectCompileMetaObject;
import com.e1c.g5rt.xbsl.engine.image.BlockTable;
import com.e1c.g5rt.xbsl.engine.image.CompiledMethod;
import com.e1c.g5rt.xbsl.engine.image.FlagPacker;
import com.e1c.g5rt.xbsl.engine.image.IndexedValues;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.image.OpCodes;
import com.e1c.g5rt.xbsl.engine.image.PackedIndex;
import com.e1c.g5rt.xbsl.engine.image.VariableInfo;
import com.e1c.g5rt.xbsl.engine.runtime.exceptions.DynamicTypeException;
import com.e1c.g5rt.xbsl.engine.runtime.exceptions.DynamicValueException;
import com.e1c.g5rt.xbsl.engine.runtime.func.BoundArgs;
import com.e1c.g5rt.xbsl.engine.runtime.func.BoundFunc;
import com.e1c.g5rt.xbsl.engine.runtime.func.BoundMethodFunc;
import com.e1c.g5rt.xbsl.engine.runtime.func.FuncRefResolver;
import com.e1c.g5rt.xbsl.engine.runtime.func.MethodFunc;
import com.e1c.g5rt.xbsl.engine.runtime.func.ObjectMethodFunc;
import com.e1c.g5rt.xbsl.engine.runtime.func.PartialFunc;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Maps;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Serves as the process stack frame and, through getMetaObject, as a property view of the locals
 * that are currently in scope.
 */
final class ExecutionFrame implements IStackFrame
{
	static final boolean DEBUG = false;
	/**
	 * Procedures produce this value. returnValue starts with it when the method is not a function,
	 * and invokeMethod compares call results against it.
	 */
	private static final Object NO_VALUE = null;

	/**
	 * A single static flag object handed to transformCtValueIntoRt on every loadCtValue.
	 */
	private static final MutableBoolean FALSE_FLAG = new MutableBoolean(false);

	/**
	 * NONE until an exception reaches the block, EXCEPT once enterHandler has taken a catch path,
	 * and FINALLY once the finally part has been entered by enterHandler, enterFinally or
	 * dispatchPending.
	 */
	private enum HandlerState
	{
		NONE,
		EXCEPT,
		FINALLY
	}

	/**
	 * Depths are the operand, iterator and address stack sizes at enterTry, and handlers restore
	 * them. startPc is the start of the finally part, or -1 when there is none, and
	 * dispatchPending runs that part up to endPc. pendingThrow and pendingException carry an
	 * exception to be thrown again once the finally part ends.
	 */
	private static final class TryBlock
	{
		final int operandDepth;
		final int iteratorDepth;
		final int addressDepth;
		final int endPc;
		final int startPc;
		final List<CatchClause> catchClauses;
		boolean pendingThrow = false;
		BslException pendingException;
		HandlerState state = HandlerState.NONE;

		TryBlock(int operandDepth, int iteratorDepth, int addressDepth, int endPc, int startPc, List<CatchClause> catchClauses)
		{
			this.operandDepth = operandDepth;
			this.iteratorDepth = iteratorDepth;
			this.addressDepth = addressDepth;
			this.startPc = startPc;
			this.endPc = endPc;
			this.catchClauses = catchClauses;
		}
	}

	/**
	 * Clauses are checked in list order and the first match wins, so a catch-all clause placed
	 * before typed ones hides them.
	 */
	private static final class CatchClause
	{
		private final IG5Type type;
		private final int target;

		private CatchClause(IG5Type type, int target)
		{
			this.type = type;
			this.target = target;
		}

		public boolean matches(IG5Type bslType)
		{
			// A null type is a catch-all. Otherwise the thrown type must be assignable to the
			// declared one.
			return type == null || bslType.canBeAssignedTo(type);
		}

		static CatchClause any(int target)
		{
			return new CatchClause(null, target);
		}

		static CatchClause of(IG5Type type, int target)
		{
			return new CatchClause(type, target);
		}
	}

	/**
	 * depth is the address stack size at iterStart, so iterEnd drops every loop variable that
	 * iterNext pushed. slot is the local that receives each element. value holds the iterator set
	 * by initIterator, or for a counting loop the bound that iterCheck compares against.
	 */
	private static final class IteratorState
	{
		final int depth;
		final int slot;
		final TypedValueSlot value = new TypedValueSlot();

		IteratorState(int depth, int slot)
		{
			this.depth = depth;
			this.slot = slot;
		}
	}

	/**
	 * Reads and writes the frame's locals array by index at the moment of each call, so an older
	 * instance of the same index still sees the current value after the cached slot has been
	 * cleared.
	 */
	private final class LocalSlot implements IndexAccessor
	{

		private final int index;

		private LocalSlot(int index)
		{
			this.index = index;
		}

		@Override
		public Object getIndexValue(IBslProcess context)
		{
			return locals[index];
		}

		@Override
		public void setIndexValue(Object value, IBslProcess context)
		{
			locals[index] = value;
		}

		@Override
		public Collection<IG5Type> getTypes()
		{
			// Locals are indexed by the method's variable table, which covers every local because
			// the array is sized by countParameters.
			return method.getParameter(index).getTypes();
		}

		@Override
		public boolean isWritable()
		{
			return true;
		}
	}

	/**
	 * One local exposed as a writable property. get and set accept only this frame as target and
	 * throw IllegalArgumentException for anything else.
	 */
	private final class FrameProperty implements IMetaProperty
	{
		final QNames qnames;
		final IndexAccessor accessor;
		final VisibilityScope visibilityScope;

		FrameProperty(QNames qnames, VisibilityScope visibilityScope, IndexAccessor accessor)
		{
			this.qnames = qnames;
			this.accessor = accessor;
			this.visibilityScope = visibilityScope;
		}

		@Override
		public QNames getQNames()
		{
			return qnames;
		}

		public VisibilityScope getVisibilityScope()
		{
			return visibilityScope;
		}

		@Override
		public boolean isWriteable()
		{
			return true;
		}

		@Override
		public Object get(Object target, IBslProcess context)
		{
			if (target != ExecutionFrame.this)
			{
				throw new IllegalArgumentException();
			}
			return accessor.getIndexValue(context);
		}

		@Override
		public void set(Object target, Object value, IBslProcess context)
		{
			if (target != ExecutionFrame.this)
			{
				throw new IllegalArgumentException();
			}
			accessor.setIndexValue(value, context);
		}

		@Override
		public Collection<? extends IG5TypeRef> getTypes()
		{
			return accessor.getTypes();
		}

		@Override
		public G5TypeSpec owner()
		{
			return null;
		}

		@Override
		public Set<G5Annotation> getAnnotations()
		{
			return Collections.emptySet();
		}
	}

	private final static class FrameMetaObject extends MetaObjectBase
	{
		/**
		 * The list built by getMetaObject. The same list serves as both the properties and the
		 * permanent meta properties.
		 */
		private final List<FrameProperty> properties;

		FrameMetaObject(List<FrameProperty> properties)
		{
			this.properties = properties;
		}

		@Override
		public G5TypeSpec owner()
		{
			return null;
		}

		public List<? extends IMetaProperty> getProperties()
		{
			return properties;
		}

		@Override
		public Collection getPermanentMetaProperties()
		{
			return getProperties();
		}
	}

	/**
	 * Stays null when the module instance has no owner. Otherwise it holds the owner's object
	 * type, resolved once in the constructor.
	 */
	@Nullable
	private final IG5Type ownerType;
	private final ModuleInstanceAdapter moduleInstance;
	private final ModuleContext2 innerModule;
	private final DebugLineTable lineTable;
	private final CompiledMethod method;
	private final IRuntimeEnvironment environment;
	private final RuntimeContext runtimeContext;
	private final Map<IBslModuleType, IBslObjectMetaObject> objectsMetaObjects;
	private final AbstractBslProcess process;

	/**
	 * Sized to every variable of the method, with the prepared arguments first and the rest null.
	 * It remains null until setUp finishes prepareLocals, and fillExceptionStack relies on that.
	 */
	private Object locals[];
	/**
	 * элемент всегда LocalSlot
	 */
	private LocalSlot localSlots[];
	/**
	 * Local indexes in the order they came into scope; its size is the depth that try blocks,
	 * iterators and unwind instructions trim back to. assign with a nonzero code, initVar,
	 * catchBind and iterNext each push an index, so one index can appear more than once.
	 */
	private final ValueStack<Integer> addresses;
	/**
	 * Индексы локальных переменных, значения которых закрываются при выходе из области видимости.
	 */
	private final Set<Integer> boxedSlots;
	/**
	 * Признак выполнения вложенной команды (см. nestedCall).
	 */
	private boolean checked = false;

	/**
	 * Address of the instruction being run. It is set to -1 by returnFromFrame, which stops every
	 * runUntil loop.
	 */
	private int pc;
	private int opcode;
	/**
	 * Address of the setReturnValue or return instruction. checkReturnType uses it to report where
	 * the wrong value left the method.
	 */
	private int exitPc = -1;
	private Object returnValue;
	private final ValueStack<Object> operands;
	private ValueStack<TryBlock> tryBlocks;
	private ValueStack<IteratorState> iterators;
	private BslException currentException;
	/**
	 * Set by setCallFlags for the next call-like instruction. It packs the call kind, the
	 * keep-result flag and the argument count that popArgs reads.
	 */
	private int callFlags;
	/**
	 * Type sets bound by setFuncArgs. Each make*Func instruction consumes them and resets them to
	 * EMPTY so the next function value does not reuse them.
	 */
	private BoundArgs funcArgs = BoundArgs.EMPTY;
	private final IDebugInfoProvider debugInfoProvider;

	private ExecutionFrame(ModuleInstanceAdapter moduleInstance, CompiledMethod method, Object[] args, AbstractBslProcess process)
	{
		// An image with a default entry gets a RuntimeContext as its first argument. The module
		// map then comes from that context instead of the inner module.
		if (moduleInstance.getInnerModule().getImage().hasDefaultEntry())
		{
			runtimeContext = (RuntimeContext) args[0];
			objectsMetaObjects = runtimeContext.moduleMap;
		}
		else
		{
			objectsMetaObjects = moduleInstance.getInnerModule().getObjectsMetaObjects();
			runtimeContext = null;
		}
		returnValue = method.isFunction() ? UndefinedG5Type.UndefinedValue.INSTANCE : NO_VALUE;
		this.environment = process.getEnvironment();
		this.process = process;
		this.moduleInstance = moduleInstance;
		this.innerModule = moduleInstance.getInnerModule();
		this.debugInfoProvider = moduleInstance.getDebugInfoProvider();
		this.lineTable = process.resolveModule(moduleInstance);
		this.method = method;
		pc = method.getPosition();
		operands = new ValueStack<>();
		boxedSlots = new HashSet<>();
		addresses = new ValueStack<>();
		if (moduleInstance.getOwner() == null)
		{
			ownerType = null;
		}
		else
		{
			ownerType = BslOperations.getObjectType(environment, moduleInstance.getOwner());
		}
	}

	/**
	 * Pushes the frame before the locals are prepared, so an argument error already has this frame
	 * on the process stack; fillExceptionStack then leaves it out because locals is still null.
	 */
	private void setUp(Object[] args)
	{
		if (runtimeContext != null)
		{
			// args[0] was the runtime context, not a parameter, so no real arguments remain.
			args = BslOperations.EMPTY_PARAMS;
		}
		process.pushFrame(this);
		locals = prepareLocals(args);
		localSlots = new LocalSlot[locals.length];
		// Parameters, passed or filled from their defaults, count as in scope from the start, at
		// address depths 0 to getParametersCount() - 1.
		for (int i = 0; i < method.getParametersCount(); i++)
		{
			addresses.push(i);
		}
	}

	boolean isModuleType()
	{
		return moduleInstance.getInnerModule().getImage().hasDefaultEntry();
	}

	/**
	 * The namespace comes from the module name and the name part from the debug info's
	 * presentation of the module.
	 */
	QNames getModuleQNames()
	{
		return QNames.create(innerModule.getModuleName().namespace, ((DebugInfo) debugInfoProvider.get()).getModuleNamePresentation());
	}

	@Override
	public Map<IBslModuleType, IBslObjectMetaObject> getObjectsMetaObjects()
	{
		return objectsMetaObjects;
	}

	public ModuleInstanceAdapter getModuleInstanceAdapter()
	{
		return moduleInstance;
	}

	@Override
	public IRuntimeEnvironment getEnvironment()
	{
		return environment;
	}

	public int getLineNumber()
	{
		return lineAt(pc);
	}

	/**
	 * Maps an address to a source line through the debug position table.
	 */
	private int lineAt(int address)
	{
		PositionTable positionTable = ((DebugInfo) debugInfoProvider.get()).getPositionTable();
		int line = PositionHelper.getLine(positionTable.getPositionByAddr(address));
		// У первой инструкции метода позиция может совпадать с позицией следующих инструкций;
		// тогда берётся строка следующей группы инструкций.
		if (address != method.getPosition())
		{
			return line;
		}
		if (positionTable.getAddrByLine(line) < address)
		{
			int nextLineAddr = positionTable.getNextLineAddr(address);
			if (nextLineAddr == -1)
			{
				return line;
			}
			line = PositionHelper.getLine(positionTable.getPositionByAddr(nextLineAddr));
		}
		return line;
	}

	ValueStack<Integer> getAddressStack()
	{
		return addresses;
	}

	/**
	 * Rebuilt on every call, with one property for each entry on the address stack. Variables
	 * flagged with flag two are skipped.
	 */
	public IMetaObject getMetaObject()
	{
		List<FrameProperty> list = new ArrayList<>(addresses.size());
		for (int address : addresses)
		{
			VariableInfo vi = method.getParameter(address);
			if (vi.hasFlagTwo())
			{
				continue;
			}
			list.add(new FrameProperty(vi.getNames(), vi.getVisibilityScope(), localRef(address)));
		}
		return new FrameMetaObject(list);
	}

	@Nullable
	@Override
	public IG5Type getOwnerType()
	{
		return ownerType;
	}

	public QNames getMethodName()
	{
		return method.getQNames();
	}

	/**
	 * The order is fixed: construct, set up (which pushes the frame) and run to -1. On a failure
	 * the locals above the parameters are trimmed, so boxed values get closed with the exception
	 * as context before it is thrown on. The frame is popped only if it was built.
	 */
	static Object execute(ModuleInstanceAdapter moduleInstance, CompiledMethod method, Object[] args, AbstractBslProcess process)
	{
		ExecutionFrame f = null;
		try
		{
			f = new ExecutionFrame(moduleInstance, method, args, process);
			f.setUp(args);
			f.runUntil(-1);
		}
		catch (BslExceptionBase t)
		{
			if (f != null)
			{
				f.trimStackTo(method.getParametersCount(), t);
			}
			throw t;
		}
		finally
		{
			if (f != null)
			{
				process.popFrame();
			}
		}
		// Runs after popFrame, so the stack it builds starts with this frame's explicit part
		// followed by the frames still on the process.
		checkReturnType(method, process, f);
		return f.returnValue;
	}

	private static void checkReturnType(CompiledMethod method, AbstractBslProcess process, ExecutionFrame f)
	{
		if (!BslOperations.checkObjectType(f.returnValue, method.getTypeSet(), f.environment))
		{
			TypeCheckException e = BslExceptionFactory.newObjectTypeSetMismatchException(f.environment, f.returnValue, G5TypeSet.typeSet(method.getTypeSet()));
			List<BslStackPart> parts = new ArrayList<>();
			// Uses the address where the method set or reached its return, and falls back to the
			// current pc when none was recorded.
			parts.add(f.makeStackPart(f.exitPc == -1 ? f.pc : f.exitPc));
			StreamSupport.stream(Lists.reverse(process.getFrameList())).map(frame -> ((ExecutionFrame) frame).getStackPart()).forEach(parts::add);
			e.setExceptionStack(parts);
			throw e;
		}
	}

	@Nullable
	BslException getCurrentException()
	{
		return currentException;
	}

	int getPc()
	{
		return pc;
	}

	@Override
	public IBslProcess getBslProcess()
	{
		return process;
	}

	/**
	 * Looks at every try block of this frame, including ones already in a handler. Only catch
	 * clauses count; a finally part alone does not.
	 */
	public boolean hasHandler(IG5Type t)
	{
		for (TryBlock tb : getTryBlocks())
		{
			if (findCatch(t, tb) != null)
			{
				return true;
			}
		}
		return false;
	}

	private void runUntil(int endPc)
	{
		// Each pass resumes the inner loop after an exception has moved pc to a handler. It ends
		// when endPc is reached or the frame returns.
		// A nested run (a finally part) hands on an exception that no try block opened inside it
		// takes: it goes on from where the finally part was entered.
		int tryDepth = endPc == -1 ? -1 : getTryBlocks().size();
		while (pc != endPc && pc != -1)
		{
			// Address depth at the start of each pass, which is what unhandled failures trim back
			// to.
			int initDepth = addresses.size();
			try
			{
				while (pc != endPc && pc != -1)
				{
					executeOpcode(lineTable.getLine(pc));
				}
			}
			catch (BslException e)
			{
				if (getTryBlocks().size() <= tryDepth)
				{
					throw e;
				}
				handleException(e);
			}
			catch (BslUnhandledException e)
			{
				// Runs every remaining finally part of this frame, trims locals (closing boxed
				// values with this exception as context) and passes the error on.
				unwindAll(e);
				trimStackTo(initDepth, e);
				throw e;
			}
			catch (Throwable group)
			{
				// Interruption passes straight through, without finally parts or close calls.
				if (group instanceof G5InterruptedException)
				{
					throw group;
				}
				if (group instanceof RuntimeException)
				{
					BslException bslException;
					try
					{
						bslException = wrapRuntime((RuntimeException) group);
					}
					catch (BslException e2)
					{
						// Wrapping is not expected to throw. Without assertions, a BslException
						// thrown by it is handled in place of the wrapped one.
						assert false;
						bslException = e2;
					}
					if (bslException != null)
					{
						if (getTryBlocks().size() <= tryDepth)
						{
							throw bslException;
						}
						handleException(bslException);
						// Restarts the outer loop so the inner loop resumes at the handler address
						// that handleException set.
						continue;
					}
				}
				// Runtime exceptions that wrap to null and all other throwables end up here as
				// unhandled errors.
				BslUnhandledException e = new BslUnhandledException(group);
				fillExceptionStack(e);
				unwindAll(e);
				trimStackTo(initDepth, e);
				throw e;
			}
		}
	}

	/**
	 * Pops try blocks one by one through dispatchPending, which runs each finally part. A failure
	 * in one is added as suppressed to the group, and the loop goes on until no block remains.
	 */
	private void unwindAll(BslExceptionBase group)
	{
		while (true)
		{
			try
			{
				TryBlock tb = dispatchPending(group);
				if (tb == null)
				{
					return;
				}
			}
			catch (Throwable failed)
			{
				group.addSuppressed(failed);
			}
		}
	}

	/**
	 * The stack is filled and the exception reported only while its stack is empty, so an
	 * exception re-handled after a finally part is not reported twice. The innermost try block
	 * decides the path, and afterwards the operand and iterator stacks are cut back to that
	 * block's depths.
	 */
	private void handleException(BslException e)
	{
		currentException = e;
		if (e.getExceptionStack().isEmpty())
		{
			fillExceptionStack(e);
			process.reportException(e);
		}
		TryBlock tb = peekTryBlock();
		if (tb != null)
		{
			trimStackTo(tb.addressDepth, e);
			// Example: with the finally part starting at 120, an exception at pc 80 can go to a
			// catch clause. One at 125 comes from the finally part itself and goes to
			// enterFinally, which passes it outward.
			boolean hasCatch = tb.startPc == -1 || tb.startPc > pc;
			if (hasCatch && !tb.catchClauses.isEmpty())
			{
				enterHandler(e, tb);
			}
			else if (tb.startPc != -1)
			{
				enterFinally(e, tb);
			}
			else
			{
				// A block with no catch clauses and no finally part is dropped here, and only an
				// exception it was holding is handled again.
				TryBlock pendingBlock = popTryBlock();
				if (pendingBlock.pendingThrow)
				{
					handleException(pendingBlock.pendingException);
				}
			}
			operands.discard(operands.size() - tb.operandDepth);
			popIterators(iteratorCount() - tb.iteratorDepth);
		}
		else
		{
			throw e;
		}
	}

	/**
	 * Walks the process frames in reverse so the newest frame comes first. It does nothing when
	 * the exception already carries a stack.
	 */
	private void fillExceptionStack(BslExceptionBase e)
	{
		if (e.getExceptionStack().isEmpty())
		{
			List<BslStackPart> callStack = StreamSupport.stream(Lists.reverse(process.getFrameList()))
				.map(frame -> ((ExecutionFrame) frame).getStackPart())
				.collect(Collectors.toList());
			if (locals == null && callStack.size() > 1)
			{
				// кадр без подготовленных параметров в стек не попадает
				callStack = callStack.subList(1, callStack.size());
			}
			e.setExceptionStack(callStack);
		}
	}

	/**
	 * First entry (NONE) records the exception and jumps to the first matching clause. When no
	 * clause matches, the recursive call sees EXCEPT and proceeds as for an exception raised
	 * inside a catch body: it goes to the finally part with a pending throw, or it pops the block
	 * and hands the exception outward.
	 */
	private void enterHandler(BslException e, TryBlock tb)
	{
		if (tb.state == HandlerState.NONE)
		{
			tb.state = HandlerState.EXCEPT;
			tb.pendingThrow = false;
			tb.pendingException = e;

			Integer t = findCatch(e.getG5Type(), tb);
			// No matching clause. The exception goes on as one raised in a catch: to the finally
			// part or to the outer block.
			if (t == null)
			{
				enterHandler(e, tb);
				return;
			}

			trimStack(tb.addressDepth);
			// Cleared because a catch clause now owns the exception. catchBind reads it from
			// pendingException instead.
			currentException = null;
			pc = t;
		}
		else if (tb.startPc != -1)
		{
			tb.pendingException = e;
			tb.state = HandlerState.FINALLY;
			tb.pendingThrow = true;

			trimStack(tb.addressDepth);
			pc = tb.startPc;
		}
		else
		{
			popTryBlock();
			handleException(e);
		}
	}

	@Nullable
	private static Integer findCatch(IG5Type bslType, TryBlock tb)
	{
		for (CatchClause catchClause : tb.catchClauses)
		{
			if (catchClause.matches(bslType))
			{
				return catchClause.target;
			}
		}
		return null;
	}

	/**
	 * If pc is already at or past the finally start, the finally part itself failed, so the block
	 * is popped and the exception goes outward. Otherwise the exception is kept pending and
	 * control jumps to the finally part.
	 */
	private void enterFinally(BslException e, TryBlock tb)
	{
		if (tb.startPc <= pc)
		{
			popTryBlock();
			handleException(e);
		}
		else
		{
			tb.pendingException = e;
			tb.state = HandlerState.FINALLY;
			tb.pendingThrow = true;
			trimStack(tb.addressDepth);
			pc = tb.startPc;
		}
	}

	public BslStackPart getStackPart()
	{
		return makeStackPart(pc);
	}

	private BslStackPart makeStackPart(int address)
	{
		LangAlias defaultAlias = environment.getDefaultAlias();
		int line = lineAt(address);
		return new BslStackPart(
			getModuleQNames().getFullName(defaultAlias),
			method.getQNames().getName(defaultAlias),
			line
		);
	}

	/**
	 * Copies the prepared parameters into an array sized to all locals; the slots past the
	 * parameters start as null. On failure handleException fills the exception stack, and with no
	 * try block yet it throws at once.
	 */
	private Object[] prepareLocals(Object[] args)
	{
		try
		{
			Object[] params = BslOperations.prepareParams(null, method, args, environment, true);
			Object[] localsA = new Object[method.countParameters()];
			System.arraycopy(params, 0, localsA, 0, params.length);
			return localsA;
		}
		catch (BslException e)
		{
			handleException(e);
			throw e;
		}
	}

	/**
	 * The low byte selects the operation. The high bits carry its operand, such as a constant
	 * index, a local index or a jump target. Every handler either advances pc or sets it to a
	 * target. An unknown code raises IllegalArgumentException, which runUntil passes through
	 * wrapRuntime.
	 */
	private void executeOpcode(int lineOpcode)
	{
		this.opcode = lineOpcode;
		short op = OpCodes.lowByte(this.opcode);
		// Code 0 skips the notification because breakpoint runs the real instruction through this
		// method, which notifies then.
		if (op != 0)
		{
			process.notifyCommandExecuting();
		}
		switch (op)
		{
			case 0:
				breakpoint();
				break;
			case 1:
				loadLiteral();
				break;
			case 2:
				loadGlobalProperty(true);
				break;
			case 3:
				loadGlobalProperty(false);
				break;
			case 4:
				loadLocalSlot();
				break;
			case 5:
				loadLocal();
				break;
			case 6:
				makePartial();
				break;
			case 7:
				makeMethodFunc();
				break;
			case 8:
				makeBoundFunc();
				break;
			case 9:
				makeObjectFunc();
				break;
			case 10:
				pushFalse();
				break;
			case 11:
				pushTrue();
				break;
			case 12:
				pushUndefined();
				break;
			case 13:
				pushSkipped();
				break;
			case 14:
				pushOwner();
				break;
			case 15:
				pushSingleton();
				break;
			case 16:
				setFuncArgs();
				break;
			case 17:
				loadCtValue();
				break;
			case 20:
				loadProperty(true, false);
				break;
			case 21:
				loadProperty(false, false);
				break;
			case 22:
				getIndexedStrict();
				break;
			case 23:
				getIndexed();
				break;
			case 24:
				loadProperty(true, true);
				break;
			case 25:
				loadProperty(false, true);
				break;
			case 30:
				assign();
				break;
			case 31:
				assignOp();
				break;
			case 32:
				setReturnValue();
				break;
			case 33:
				initIterator();
				break;
			case 40:
				setCallFlags();
				break;
			case 41:
				invokeMethod();
				break;
			case 49:
				formatString();
				break;
			case 50:
				opAdd();
				break;
			case 51:
				opSub();
				break;
			case 52:
				opMul();
				break;
			case 53:
				opPow();
				break;
			case 54:
				opDiv();
				break;
			case 55:
				opMod();
				break;
			case 60:
				opEquals();
				break;
			case 61:
				opNotEquals();
				break;
			case 62:
				opGreater();
				break;
			case 63:
				opLess();
				break;
			case 64:
				opGreaterEq();
				break;
			case 65:
				opLessEq();
				break;
			case 70:
				negate();
				break;
			case 71:
				opNot();
				break;
			case 80:
				jump();
				break;
			case 81:
				jumpIfFalse();
				break;
			case 82:
				jumpIfTrue();
				break;
			case 83:
				shortCircuitAnd();
				break;
			case 84:
				shortCircuitOr();
				break;
			case 85:
				jumpIfUndefined();
				break;
			case 90:
				iterStart();
				break;
			case 91:
				iterNext();
				break;
			case 92:
				iterCheck();
				break;
			case 93:
				incr();
				break;
			case 94:
				iterEnd();
				break;
			case 100:
				enterTry();
				break;
			case 101:
				catchBind();
				break;
			case 102:
				leaveTry();
				break;
			case 103:
				throwOp();
				break;
			case 110:
				isType();
				break;
			case 111:
				checkType();
				break;
			case 112:
				castNumber();
				break;
			case 113:
				castBoolean();
				break;
			case 114:
				checkDefined();
				break;
			case 115:
				jumpIfNotUndefined();
				break;
			case 116:
				nestedCall();
				break;
			case 120:
				returnFromFrame();
				break;
			case 121:
				unwindStack();
				break;
			case 130:
				newObject();
				break;
			case 131:
				initVar();
				break;
			case 140:
				initSet();
				break;
			case 141:
				initArray();
				break;
			case 142:
				initMap();
				break;
			case 150:
				invokeModuleMethod();
				break;
			case 151:
				loadUserProperty(true);
				break;
			case 152:
				loadUserProperty(false);
				break;
			default:
				throw new IllegalArgumentException("Unexpected opcode " + op);
		}
	}

	/**
	 * At a breakpoint address the line table yields code 0. The raw line holds the instruction
	 * that was there, and it is run in the same step after the hit is reported.
	 */
	private void breakpoint()
	{
		process.notifyBreakpointHit();
		executeOpcode(lineTable.getRawLine(pc));
	}

	/**
	 * The signature is resolved against the global context, and resolved.index selects the
	 * attached global object. With type set, it pushes an assignable BoundMetaProperty whose types
	 * are computed lazily instead of the value.
	 */
	private void loadGlobalProperty(boolean type)
	{
		FuncRefResolver.MetaRef resolved = FuncRefResolver.findPropertyRef(
				(MetaSignatures.MetaSignature) innerModule.getImage().getConstant(OpCodes.highBits(opcode)), null, process);
		IMetaProperty property = (IMetaProperty) resolved.meta;
		Object globalObject = environment.getGlobalContextValues().getAttached(resolved.index);
		if (!type)
		{
			operands.push(property.get(globalObject, process));
		}
		else
		{
			operands.push(new BoundMetaProperty(property, globalObject, () -> GenericUtils.typesGC(null, property.getTypes())));
		}
		++pc;
	}

	/**
	 * Pushes an assignable reference to the local, whereas loadLocal pushes the value itself.
	 */
	private void loadLocalSlot()
	{
		operands.push(localRef(OpCodes.highBits(opcode)));
		++pc;
	}

	private void loadLocal()
	{
		Object value = locals[OpCodes.highBits(opcode)];
		operands.push(value);
		++pc;
	}

	private void loadLiteral()
	{
		Object value = innerModule.loadLiteral(OpCodes.highBits(opcode), environment.getLiteralLoader());
		operands.push(value);
		++pc;
	}

	/**
	 * Consumes the argument count from callFlags, like a call.
	 */
	private void loadCtValue()
	{
		Object[] args = popArgs();
		Object value = innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		value = environment.getLiteralLoader().transformCtValueIntoRt(value, FALSE_FLAG, args);
		operands.push(value);
		++pc;
	}

	private void pushFalse()
	{
		operands.push(Boolean.FALSE);
		++pc;
	}

	private void pushTrue()
	{
		operands.push(Boolean.TRUE);
		++pc;
	}

	private void pushUndefined()
	{
		operands.push(UndefinedG5Type.VALUE_INSTANCE);
		++pc;
	}

	private void pushSkipped()
	{
		operands.push(Skipped.INSTANCE);
		++pc;
	}

	private void pushOwner()
	{
		assert (moduleInstance.getOwner() != null);
		operands.push(moduleInstance.getOwner());
		++pc;
	}

	/**
	 * The instance is created once per singleton type and stored in the process cache registry;
	 * later loads reuse it.
	 */
	private void pushSingleton()
	{
		G5SingletonType sdo = (G5SingletonType) innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		Object value = Maps.computeIfAbsent(
				process.getCacheRegistry().getSingletonCache(),
				sdo,
				t -> BslOperations.getMetaObjectForType(this, (G5SingletonType) t).getInstance(process));
		operands.push(value);
		++pc;
	}

	/**
	 * With moduleOwner set, the module's owner is the target and nothing is popped. A
	 * MetaSignature constant resolves to a fixed property, while a Name constant is looked up
	 * dynamically.
	 */
	private void loadProperty(boolean type, boolean moduleOwner)
	{
		Object prop = innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		Object lhs = moduleOwner ? moduleInstance.getOwner() : operands.pop();
		if (prop instanceof MetaSignatures.MetaSignature)
		{
			IMetaProperty property = (IMetaProperty) FuncRefResolver.findPropertyRef((MetaSignatures.MetaSignature) prop, lhs, process).meta;
			if (!type)
			{
				operands.push(property.get(lhs, process));
			}
			else
			{
				BoundMetaProperty boundProperty = new BoundMetaProperty(property, lhs,
						() -> GenericUtils.resolve(BslOperations.getObjectType(environment, lhs), null, property, property.getTypes()));
				operands.push(boundProperty);
			}
		}
		else
		{
			operands.push(
				BslOperations.getProperty(this, lhs, (Name) prop, type)
			);
		}
		++pc;
	}

	/**
	 * Expects the indexed value below the index on the stack. It differs from getIndexed only in
	 * the strict flag passed on.
	 */
	private void getIndexedStrict()
	{
		Object index = operands.pop();
		Object indexed = operands.pop();
		operands.push(
			BslOperations.getIndexed(this, indexed, index, true, checked)
		);
		++pc;
	}

	private void getIndexed()
	{
		Object index = operands.pop();
		Object indexed = operands.pop();
		operands.push(
			BslOperations.getIndexed(this, indexed, index, false, checked)
		);
		++pc;
	}

	/**
	 * Expects the slot pushed by iterStart below the iterable. Both are popped, and the slot
	 * receives the iterator.
	 */
	private void initIterator()
	{
		Object iterable = operands.pop();
		((TypedValueSlot) operands.pop()).setValue(BslOperations.getIterator(this, iterable));
		++pc;
	}

	private void iterStart()
	{
		IteratorState iteratorState = new IteratorState(addresses.size(), OpCodes.highBits(opcode));
		getIterators().push(iteratorState);
		operands.push(iteratorState.value);
		++pc;
	}

	/**
	 * Checks interruption on each step. A null from iterNextOrNull ends the loop with a jump to
	 * the high-bits target. Each element stores into the loop slot and pushes it on the address
	 * stack again until iterEnd or an unwind trims it.
	 */
	private void iterNext()
	{
		process.checkInterrupted();
		IteratorState state = getIterators().peek();
		Object next = BslOperations.iterNextOrNull(state.value);
		if (next != null)
		{
			locals[state.slot] = next;
			addresses.push(state.slot);
			++pc;
		}
		else
		{
			pc = OpCodes.highBits(opcode);
		}
	}

	/**
	 * Expects the target accessor below the value, and references in the value are resolved first.
	 * The high bits minus one give the local that comes into scope; 0 means none. Example: high
	 * bits 3 puts local 2 in scope, and flag four marks it to be closed when trimmed.
	 */
	private void assign()
	{
		Object value = operands.pop();
		value = resolveRef(value);
		Object indexed = operands.pop();
		BslOperations.set(environment, (IndexAccessor) indexed, value, process, checked);
		int index = OpCodes.highBits(opcode) - 1;
		if (index != -1)
		{
			addresses.push(index);
			if (method.getParameter(index).hasFlagFour())
			{
				boxedSlots.add(index);
			}
		}
		++pc;
	}

	/**
	 * The high bits are an offset from the arithmetic opcodes: 0 adds, 1 subtracts (51), 2
	 * multiplies and 4 divides. Any other offset, including 3 and 5, raises IllegalStateException.
	 */
	private void assignOp()
	{
		Object value = operands.pop();
		value = resolveRef(value);
		IndexAccessor indexed = (IndexAccessor) operands.pop();
		// операция присваивания закодирована относительно кода арифметической команды
		int op = OpCodes.highBits(opcode) + 50;
		Object updated;
		if (op == 50)
		{
			updated = BslOperations.add(process, resolveRef(indexed), value);
		}
		else if (op == 51)
		{
			updated = BslOperations.sub(process, resolveRef(indexed), value);
		}
		else if (op == 52)
		{
			updated = BslOperations.mul(process, resolveRef(indexed), value);
		}
		else if (op == 54)
		{
			updated = BslOperations.div(process, resolveRef(indexed), value);
		}
		else
		{
			throw new IllegalStateException("Unknown AssignOp " + op);
		}
		BslOperations.set(environment, indexed, updated, process, checked);
		++pc;
	}

	/**
	 * An empty operand stack is allowed only in a module-type frame, where the result is
	 * Undefined. Recording exitPc does not leave the frame; returnFromFrame does that.
	 */
	private void setReturnValue()
	{
		if (operands.isEmpty() && isModuleType())
		{
			returnValue = UndefinedG5Type.UndefinedValue.INSTANCE;
		}
		else
		{
			returnValue = operands.pop();
		}
		exitPc = pc;
		++pc;
	}

	private void setCallFlags()
	{
		callFlags = OpCodes.highBits(opcode);
		++pc;
	}

	/**
	 * Arguments are popped first, using the count from callFlags. Kind 5 calls a function value
	 * found below them. Kind 4 is a global method, 0 a method of this module, 3 a method on a type
	 * popped from the stack, 1 a call on the module's owner and 2 a call on a popped target.
	 */
	private void invokeMethod()
	{
		process.checkInterrupted();
		Object[] params = popArgs();
		short callType = InstructionPacker.unpackKind(callFlags);
		boolean saveResult = InstructionPacker.hasFlag(callFlags);

		// вызов значения-функции со стека
		if (callType == 5)
		{
			Object lambda = operands.pop();
			Object result = BslOperations.callLambda(this, lambda, params, checked);
			if (saveResult)
			{
				operands.push(result);
			}
			++pc;
			return;
		}

		Object thiz;
		IMetaMethod method;
		if (callType == 4)
		{
			assert !BslOperations.hasNamed(params);
			FuncRefResolver.MetaRef ms = FuncRefResolver.resolveMethod(
					(MetaSignatures.MetaSignature) innerModule.getImage().getConstant(OpCodes.highBits(opcode)), null, process);
			thiz = environment.getGlobalContextValues().getAttached(ms.index);
			method = (IMetaMethod) ms.meta;
		}
		else if (callType == 0)
		{
			assert !BslOperations.hasNamed(params);
			method = innerModule.getMetaMethod(OpCodes.highBits(opcode));
			thiz = moduleInstance;
		}
		else if (callType == 3)
		{
			thiz = (IG5Type) operands.pop();
			method = (IMetaMethod) FuncRefResolver.resolveMethod(
					(MetaSignatures.MetaSignature) innerModule.getImage().getConstant(OpCodes.highBits(opcode)), null, process).meta;
		}
		else
		{
			if (callType == 1)
			{
				thiz = moduleInstance.getOwner();
			}
			else
			{
				assert callType == 2;
				thiz = operands.pop();
			}

			Object methodId = innerModule.getImage().getConstant(OpCodes.highBits(opcode));
			if (methodId instanceof MetaSignatures.MetaSignature)
			{
				MetaSignatures.MetaSignature metaSignature = (MetaSignatures.MetaSignature) methodId;
				method = (IMetaMethod) FuncRefResolver.resolveMethod(metaSignature, thiz, process).meta;
			}
			else
			{
				Name name = (Name) innerModule.getImage().getConstant(OpCodes.highBits(opcode));
				IG5Type type = BslOperations.getObjectType(environment, thiz);
				IMetaObject metaObject = BslOperations.getMetaObjectForType(this, type.getSpec());
				try
				{
					Pair<?, ?> pair = BslOperations.getMetaMethod(type, metaObject, this, thiz, name, params);
					method = (IMetaMethod) pair.getFirst();
					params = (Object[]) pair.getSecond();
				}
				catch (DynamicValueException e)
				{
					Object property;
					try
					{
						property = BslOperations.getProperty(this, thiz, name, false);
					}
					catch (DynamicTypeException e2)
					{
						throw e;
					}
					Object result = BslOperations.callLambda(this, property, params, true);
					if (saveResult)
					{
						operands.push(result);
					}
					++pc;
					return;
				}
			}
		}
		Object[] args = BslOperations.prepareParams(thiz, method, params, environment, checked);
		Object result = method.invoke(thiz, args, process);
		// Because NO_VALUE is null, a procedure that returns any object raises
		// IllegalStateException. Keeping the result of a procedure raises the
		// procedure-as-function error.
		if (!method.hasReturnValue() && result != NO_VALUE)
		{
			if (result != null)
			{
				throw new IllegalStateException("Proc returned " + result.getClass());
			}
			result = NO_VALUE;
		}
		else
		{
			assert !method.hasReturnValue() || callType != 2 || BslOperations
				.assertType(result, thiz, method, method.getReturnTypes(), params, process);
		}
		if (saveResult)
		{
			if (result == NO_VALUE)
			{
				throw BslExceptionFactory.newProcAsFuncCallException();
			}
			operands.push(result);
		}
		++pc;
	}

	/**
	 * High bits 0 call toString, 1 presentation and 2 formatted presentation with a format string
	 * below the value. Undefined formats as an empty string, and in mode 2 the format is still
	 * popped so the stack stays balanced.
	 */
	private void formatString()
	{
		Object value = operands.pop();
		int two = OpCodes.highBits(opcode);
		if (value == UndefinedG5Type.VALUE_INSTANCE)
		{
			if (two == 2)
			{
				operands.pop();
			}
			operands.push("");
			++pc;
			return;
		}
		IG5Type type = BslOperations.getObjectType(environment, value);
		IMetaObject moc = BslOperations.getMetaObjectForType(this, type.getSpec());
		String string;
		if (two == 0)
		{
			string = (String) ((IMetaMethod) MetaMethodResolver.resolveMetaMethod(type, moc, value,
					ObjectCompileMetaObject.toStringMethod.getQNames().inDefault(), Collections.emptyList()).getBestOverload())
					.invoke(value, BslOperations.EMPTY_PARAMS, process);
		}
		else if (two == 1)
		{
			string = (String) ((IMetaMethod) MetaMethodResolver.resolveMetaMethod(type, moc, value,
					ObjectCompileMetaObject.presentationMethod.getQNames().inDefault(), Collections.emptyList()).getBestOverload())
					.invoke(value, BslOperations.EMPTY_PARAMS, process);
		}
		else
		{
			assert two == 2;
			BslOperations.checkObjectTypeWithException(environment, value, FormattableG5Type.typeSet());
			String format = (String) operands.pop();
			string = (String) ((IMetaMethod) MetaMethodResolver.resolveMetaMethod(type, moc, value,
					FormattableMetaObject.presentationMethod.getQNames().inDefault(), Collections.emptyList(), StringG5Type.INSTANCE).getBestOverload())
					.invoke(value, new Object[]{format}, process);
		}
		operands.push(string);
		++pc;
	}

	private void makePartial()
	{
		IndexedValues lambda = method.getEntry(OpCodes.highBits(opcode));
		// Hands the frame's live locals array to the partial function together with the entry
		// selected by the high bits.
		operands.push(PartialFunc.create(moduleInstance, lambda, getLocals(), process));
		++pc;
	}

	/**
	 * The high bits pack an index and a count of type sets to pop. They are added in pop order, so
	 * pushes A then B with count 2 give [B, A].
	 */
	private void setFuncArgs()
	{
		int packed = OpCodes.highBits(opcode);
		int index = PackedIndex.getIndex(packed);
		short pushCount = PackedIndex.getHighBits(packed);
		if (pushCount == 0)
		{
			funcArgs = new BoundArgs(index, Collections.emptyList());
		}
		else
		{
			List<G5TypeSet> typeSets = new ArrayList<>(pushCount);
			for (int i = 0; i < pushCount; i++)
			{
				G5TypeSet ref = (G5TypeSet)operands.pop();
				typeSets.add(ref);
			}
			funcArgs = new BoundArgs(index, typeSets);
		}
		++pc;
	}

	private void makeMethodFunc()
	{
		int packed = OpCodes.highBits(opcode);
		// A set flag means the remaining bits index a signature constant for a bound method.
		// Otherwise they index a method of this module.
		boolean bound = FlagPacker.isFlagSet(packed);
		int index = FlagPacker.unpackValue(packed);

		if (bound)
		{
			MetaSignatures.MetaSignature signature = (MetaSignatures.MetaSignature) innerModule.getImage().getConstant(index);
			operands.push(BoundMethodFunc.create(
				signature,
				funcArgs,
				process
			));
		}
		else
		{
			ModuleMetaMethod image = (ModuleMetaMethod) innerModule.getMetaMethod(index);
			operands.push(MethodFunc.create(moduleInstance, image, funcArgs, process));
		}
		funcArgs = BoundArgs.EMPTY;
		++pc;
	}

	private void makeBoundFunc()
	{
		MetaSignatures.MetaSignature ms = (MetaSignatures.MetaSignature) innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		IG5Type type = (IG5Type) operands.pop();
		operands.push(BoundFunc.create(ms, funcArgs, type, process));
		funcArgs = BoundArgs.EMPTY;
		++pc;
	}

	/**
	 * The low bit chooses the owner (1 for the module's owner, 0 popped) and the remaining bits
	 * index the signature constant. Example: p = 7 gives index 3 with the module's owner.
	 */
	private void makeObjectFunc()
	{
		int p = OpCodes.highBits(opcode);
		int index = p >>> 1;
		Object owner;
		if ((p & 1) == 0)
		{
			owner = operands.pop();
		}
		else
		{
			owner = moduleInstance.getOwner();
		}
		MetaSignatures.MetaSignature ms = (MetaSignatures.MetaSignature) innerModule.getImage().getConstant(index);

		operands.push(ObjectMethodFunc.create(ms, funcArgs, owner, process));
		funcArgs = BoundArgs.EMPTY;
		++pc;
	}

	/**
	 * Trims locals above the parameters, closing boxed ones, and keeps an exitPc already set by
	 * setReturnValue.
	 */
	private void returnFromFrame()
	{
		trimStack(method.getParametersCount());
		if (exitPc == -1)
		{
			exitPc = pc;
		}
		pc = -1;
	}

	/**
	 * Gives the variable its type's initial value and puts it in scope. A variable marked with
	 * flag four raises IllegalStateException, after the value has been stored.
	 */
	private void initVar()
	{
		int index = OpCodes.highBits(opcode);
		VariableInfo vi = method.getParameter(index);
		locals[index] = BslOperations.getTypeInitValue(vi.getTypes(), process);
		addresses.push(index);
		if (vi.hasFlagFour())
		{
			throw new IllegalStateException();
		}
		++pc;
	}

	private void negate()
	{
		operands.push(BslOperations.negate(environment, operands.pop()));
		++pc;
	}

	private void opAdd()
	{
		Object rhs = operands.pop();
		Object lhs = operands.pop();
		operands.push(BslOperations.add(process, lhs, rhs));
		++pc;
	}

	private void opSub()
	{
		Object rhs = operands.pop();
		Object lhs = operands.pop();
		operands.push(BslOperations.sub(process, lhs, rhs));
		++pc;
	}

	private void opMul()
	{
		Object rhs = operands.pop();
		Object lhs = operands.pop();
		operands.push(BslOperations.mul(process, lhs, rhs));
		++pc;
	}

	private void opPow()
	{
		Object rhs = operands.pop();
		Object lhs = operands.pop();
		operands.push(BslOperations.pow(environment, lhs, rhs));
		++pc;
	}

	private void opDiv()
	{
		Object rhs = operands.pop();
		Object lhs = operands.pop();
		operands.push(BslOperations.div(process, lhs, rhs));
		++pc;
	}

	private void opMod()
	{
		Object rhs = operands.pop();
		Object lhs = operands.pop();
		operands.push(BslOperations.mod(environment, lhs, rhs));
		++pc;
	}

	private void opNot()
	{
		operands.push(BslOperations.not(environment, operands.pop()));
		++pc;
	}

	/**
	 * A false left side pushes false and jumps to the target. A true one continues without leaving
	 * a value, so the right operand supplies the result. shortCircuitOr mirrors this with true.
	 */
	private void shortCircuitAnd()
	{
		Object b = operands.pop();
		boolean bl = BslOperations.castToBoolean(environment, b);
		if (bl)
		{
			++pc;
		}
		else
		{
			operands.push(bl);
			pc = OpCodes.highBits(opcode);
		}
	}

	private void shortCircuitOr()
	{
		Object b = operands.pop();
		boolean bl = BslOperations.castToBoolean(environment, b);
		if (bl)
		{
			operands.push(bl);
			pc = OpCodes.highBits(opcode);
		}
		else
		{
			++pc;
		}
	}

	/**
	 * The first value popped is the right operand, so b2 is the left side of the comparison. The
	 * ordering operators below follow the same order.
	 */
	private void opEquals()
	{
		Object b1 = operands.pop();
		Object b2 = operands.pop();
		operands.push(BslOperations.equals(b2, b1));
		++pc;
	}

	/**
	 * The high bits give the address depth to return to.
	 */
	private void unwindStack()
	{
		int depth = OpCodes.highBits(opcode);
		trimStack(depth);
		++pc;
	}

	private void trimStack(int depth)
	{
		trimStackTo(depth, null);
	}

	/**
	 * Pops the indexes above depth and clears both the value and the cached slot. Boxed values are
	 * collected newest first and then closed. Example: addresses [0, 1, 4, 5] with depth 2 pop 5
	 * and then 4. Without a context a close failure is thrown; with one it is added as suppressed.
	 */
	private void trimStackTo(int depth, @Nullable BslExceptionBase ctx)
	{
		int count = addresses.size() - depth;
		if (count == 0)
		{
			return;
		}
		List<Object> closeable = new ArrayList<>();
		for (int i = 0; i < count; i++)
		{
			int index = addresses.pop();
			if (boxedSlots.contains(index))
			{
				closeable.add(locals[index]);
				boxedSlots.remove(index);
			}
			locals[index] = null;
			localSlots[index] = null;
		}
		runCloseMethods(closeable, ctx);
	}

	private void opNotEquals()
	{
		Object b2 = operands.pop();
		Object b1 = operands.pop();
		operands.push(!BslOperations.equals(b1, b2));
		++pc;
	}

	private void opGreater()
	{
		Object b1 = operands.pop();
		Object b2 = operands.pop();
		int comparison = BslOperations.compare(b2, b1, environment, checked);
		operands.push(comparison > 0);
		++pc;
	}

	private void opLess()
	{
		Object b1 = operands.pop();
		Object b2 = operands.pop();
		int comparison = BslOperations.compare(b2, b1, environment, checked);
		operands.push(comparison < 0);
		++pc;
	}

	/**
	 * The only comparison that resolves references on both operands before comparing.
	 */
	private void opGreaterEq()
	{
		Object b1 = operands.pop();
		b1 = resolveRef(b1);
		Object b2 = operands.pop();
		b2 = resolveRef(b2);
		int comparison = BslOperations.compare(b2, b1, environment, checked);
		operands.push(comparison >= 0);
		++pc;
	}

	private void opLessEq()
	{
		Object b1 = operands.pop();
		Object b2 = operands.pop();
		int comparison = BslOperations.compare(b2, b1, environment, checked);
		operands.push(comparison <= 0);
		++pc;
	}

	private void jump()
	{
		pc = OpCodes.highBits(opcode);
	}

	/**
	 * Checks interruption, so backward loop jumps made through this instruction can be stopped.
	 */
	private void jumpIfFalse()
	{
		process.checkInterrupted();
		pc = BslOperations.castToBoolean(environment, operands.pop()) ? pc + 1 : OpCodes.highBits(opcode);
	}

	private void jumpIfTrue()
	{
		Object bool = operands.pop();
		boolean bl = BslOperations.castToBoolean(environment, bool);
		pc = bl ? OpCodes.highBits(opcode) : pc + 1;
	}

	/**
	 * Jumping leaves the defined value on the stack, while Undefined is popped before continuing.
	 * jumpIfUndefined below leaves the value in both cases.
	 */
	private void jumpIfNotUndefined()
	{
		if (operands.peek() != UndefinedG5Type.VALUE_INSTANCE)
		{
			pc = OpCodes.highBits(opcode);
		}
		else
		{
			operands.pop();
			++pc;
		}
	}

	private void jumpIfUndefined()
	{
		boolean isUndefined = operands.peek() == UndefinedG5Type.VALUE_INSTANCE;
		pc = isUndefined ? OpCodes.highBits(opcode) : pc + 1;
	}

	/**
	 * Peeks, so the checked value stays on the stack for the next instruction.
	 */
	private void checkDefined()
	{
		Object value = resolveRef(operands.peek());
		if (value == UndefinedG5Type.VALUE_INSTANCE)
		{
			throw BslExceptionFactory.newTypeCheckException(IMessageList.Messages.unexpected_undefined_value());
		}
		++pc;
	}

	private void incr()
	{
		IndexAccessor indexed = (IndexAccessor) operands.pop();
		Object value = indexed.getIndexValue(process);
		Object updated = BslOperations.incr(environment, value);
		indexed.setIndexValue(updated, process);
		++pc;
	}

	/**
	 * Each block entry in the table yields one clause per listed type constant, all sharing the
	 * entry's label. An entry with no types becomes a catch-all. The current stack depths are
	 * recorded so handlers can restore them.
	 */
	private void enterTry()
	{
		BlockTable index = method.getAttribute(OpCodes.highBits(opcode));
		List<CatchClause> catchClauses = new ArrayList<>(index.getBlockCount());
		for (int i = 0; i < index.getBlockCount(); i++)
		{
			BlockTable.BlockEntry entry = index.getBlock(i);
			int label = entry.getLabel();
			int indexCount = entry.getIndexCount();
			if (indexCount == 0)
			{
				catchClauses.add(CatchClause.any(label));
			}
			else
			{
				for (int j = 0; j < indexCount; j++)
				{
					int typeIndex = entry.getIndex(j);
					catchClauses.add(CatchClause.of(
						(IG5Type) innerModule.getImage().getConstant(typeIndex),
						label
					));
				}
			}
		}

		TryBlock tryBlock = new TryBlock(
			operands.size(),
			iteratorCount(),
			addresses.size(),
			index.getEnd(),
			index.getStart(),
			catchClauses
		);
		getTryBlocks().push(tryBlock);
		++pc;
	}

	/**
	 * High bits 0 mark the end of a finally part. Otherwise they give how many enclosing try
	 * blocks are left at once, and each one's finally part runs through dispatchPending, which
	 * moves pc. That is why pc is restored to the instruction after this one.
	 */
	private void leaveTry()
	{
		int nested = OpCodes.highBits(opcode);
		if (nested == 0)
		{
			endFinally();
			return;
		}
		int savedPc = this.pc;
		for (int i = 0; i < nested; i++)
		{
			TryBlock tb = dispatchPending((BslExceptionBase) null);
			if (tb == null)
			{
				break;
			}
			// в блоке осталось необработанное исключение
			if (tb.pendingThrow)
			{
				throw tb.pendingException;
			}
		}
		this.currentException = null;
		this.pc = savedPc + 1;
	}

	/**
	 * Pops the block and throws again any exception that was pending when the finally part was
	 * entered.
	 */
	private void endFinally()
	{
		TryBlock tb = popTryBlock();
		if (tb.pendingThrow)
		{
			throw tb.pendingException;
		}
		currentException = null;
		++pc;
	}

	/**
	 * Trims locals to the block's depth, throws a pending exception unless the context is an
	 * unhandled error, pops the block and runs its finally part in a nested loop when it is not
	 * already running. The nested run stops on reaching endPc without executing that instruction,
	 * and pc is left there for the caller to reset.
	 */
	private TryBlock dispatchPending(@Nullable BslExceptionBase ctx)
	{
		TryBlock tb = peekTryBlock();
		if (tb == null)
		{
			return null;
		}
		trimStackTo(tb.addressDepth, ctx);
		boolean isUnhandled = ctx instanceof BslUnhandledException;
		if (!isUnhandled && tb.pendingThrow)
		{
			throw tb.pendingException;
		}
		tryBlocks.pop();
		if (tb.startPc != -1 && tb.state != HandlerState.FINALLY)
		{
			tb.state = HandlerState.FINALLY;
			pc = tb.startPc;
			tb.pendingThrow = false;
			tb.pendingException = null;
			runUntil(tb.endPc);
		}
		return tb;

	}

	/**
	 * Skips null and Undefined and calls close on each other value. The first failure becomes the
	 * context and later ones are added as suppressed; other throwables are wrapped as unhandled.
	 * With no context given, the first failure is thrown once every value has been closed.
	 */
	private void runCloseMethods(List<Object> values, @Nullable BslExceptionBase ctx)
	{
		boolean hasContext = ctx != null;
		for (Object obj : values)
		{
			if (obj == null || obj == UndefinedG5Type.VALUE_INSTANCE)
			{
				continue;
			}
			IG5Type type = BslOperations.getObjectType(environment, obj);
			IMetaMethod impl = (IMetaMethod) MetaMethodResolver.resolveMetaMethod(
					type,
					BslOperations.getMetaObjectForType(this, type.getSpec()),
					obj,
					CloseableMetaObject.closeMethod.getQNames().inDefault(),
					Collections.emptyList()).getBestOverload();
			try
			{
				impl.invoke(obj, BslOperations.EMPTY_PARAMS, process);
			}
			catch (BslException e)
			{
				fillExceptionStack(e);
				if (ctx == null)
				{
					ctx = e;
				}
				else
				{
					ctx.addSuppressed(e);
				}
			}
			catch (Throwable e)
			{
				if (ctx == null)
				{
					ctx = new BslUnhandledException(e);
					fillExceptionStack(ctx);
				}
				else
				{
					ctx.addSuppressed(e);
				}
			}
		}
		if (!hasContext && ctx != null)
		{
			throw ctx;
		}
	}

	/**
	 * Only BslException values may be thrown. Anything else raises an illegal-argument error.
	 */
	private void throwOp()
	{
		Object refValue = operands.pop();
		if (!(refValue instanceof BslException))
		{
			throw new IllegalArgumentBslException(IMessageList.Messages.only_exceptions_can_be_thrown());
		}
		throw (BslException) refValue;
	}

	/**
	 * Counting loop check: it continues while the stored bound is at least the loop variable.
	 * Example: bound 5 and local 6 compare below zero, so control jumps out.
	 */
	private void iterCheck()
	{
		process.checkInterrupted();
		IteratorState state = getIterators().peek();
		Object value = locals[state.slot];
		boolean inRange = BslOperations.compare(state.value.getValue(), value, environment, false) >= 0;
		pc = inRange ? pc + 1 : OpCodes.highBits(opcode);
	}

	private void iterEnd()
	{
		IteratorState iteratorState = getIterators().pop();
		trimStack(iteratorState.depth);
		++pc;
	}

	private void castNumber()
	{
		Object value = operands.pop();
		operands.push(BslOperations.castToNumber(environment, value));
		++pc;
	}

	private void castBoolean()
	{
		Object value = operands.pop();
		operands.push(BslOperations.castToBoolean(environment, value));
		++pc;
	}

	/**
	 * Binds the exception that enterHandler kept as pending to the catch variable and puts that
	 * variable in scope.
	 */
	private void catchBind()
	{
		int index = OpCodes.highBits(opcode);
		TryBlock tryBlock = tryBlocks.peek();
		locals[index] = tryBlock.pendingException;
		addresses.push(index);
		++pc;
	}

	/**
	 * Peeks and leaves the value for the next instruction, whereas isType pops it and pushes a
	 * boolean. The constant is either one type or a type set.
	 */
	private void checkType()
	{
		Object prop = innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		Object value = operands.peek();
		G5TypeSet typeSet;
		if (prop instanceof IG5Type)
		{
			typeSet = ((IG5Type) prop).asTypeSet();
		}
		else
		{
			typeSet = (G5TypeSet) prop;
		}
		if (!BslOperations.checkObjectType(value, typeSet, environment))
		{
			throw BslExceptionFactory.newObjectTypeSetMismatchException(environment, value, typeSet);
		}
		++pc;
	}

	private void isType()
	{
		Object prop = innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		Object value = operands.pop();
		G5TypeSet typeSet;
		if (prop instanceof IG5Type)
		{
			typeSet = ((IG5Type) prop).asTypeSet();
		}
		else
		{
			typeSet = (G5TypeSet) prop;
		}
		operands.push(BslOperations.checkObjectType(value, typeSet, environment));
		++pc;
	}

	/**
	 * Sets checked for exactly the next instruction, and the handlers that read checked pass it
	 * on. The finally block resets it even when that instruction throws.
	 */
	private void nestedCall()
	{
		checked = true;
		this.pc++; // Переходим на следующий опкод, т.к. текущий не нужно декодировать.
		try
		{
			int nextOp = lineTable.getLine(this.pc);
			executeOpcode(nextOp);
		}
		finally
		{
			checked = false;
		}
	}

	/**
	 * Needs runtimeContext, so only module-type frames can use it. The method is resolved by name
	 * against the context's module object at call time, and a procedure's null result becomes
	 * Undefined, so a kept result is Undefined rather than NO_VALUE.
	 */
	private void invokeModuleMethod()
	{
		Object[] params = popArgs();
		assert !BslOperations.hasNamed(params);
		boolean saveResult = InstructionPacker.hasFlag(callFlags);

		QName methodName = (QName) innerModule.getImage().getConstant(OpCodes.highBits(opcode));

		ModuleInstanceAdapter self = runtimeContext.contextModule;
		Pair<?, ?> pair = BslOperations.getMetaMethodEval(null, runtimeContext.moduleObject, this,
				self, methodName, params);
		IMetaMethod method = (IMetaMethod) pair.getFirst();
		Object[] args = BslOperations.prepareParamsNoChecks(method, (Object[]) pair.getSecond(), environment);
		Object result = method.invoke(self, args, process);
		if (!method.hasReturnValue() && result != UndefinedG5Type.UndefinedValue.INSTANCE)
		{
			if (result != null)
			{
				throw new IllegalStateException("Proc returned " + result.getClass());
			}
			result = UndefinedG5Type.UndefinedValue.INSTANCE;
		}
		if (saveResult)
		{
			operands.push(result);
		}
		++pc;
	}

	/**
	 * Reads the property from the context's extra object, and the context's stack frame is the
	 * target for both the bound reference and the plain value.
	 */
	private void loadUserProperty(boolean type)
	{
		QName propName = (QName) innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		IMetaProperty property = runtimeContext.extraObject.findPermanentMetaProperty(propName);
		Object value;
		if (type)
		{
			value = new BoundMetaProperty(property, runtimeContext.stackFrame, () -> GenericUtils.typesUser(property.getTypes()));
		}
		else
		{
			value = property.get(runtimeContext.stackFrame, process);
		}
		operands.push(value);
		++pc;
	}

	private void initArray()
	{
		Object[] params = popArgs();
		G5GenType t = (G5GenType) innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		operands.push(BslOperations.initArray(params, t));
		++pc;
	}

	private void initSet()
	{
		Object[] params = popArgs();
		G5GenType t = (G5GenType) innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		operands.push(BslOperations.initSet(params, t));
		++pc;
	}

	private void initMap()
	{
		Object[] params = popArgs();
		G5GenType t = (G5GenType) innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		operands.push(BslOperations.initMap(params, t));
		++pc;
	}

	/**
	 * A signature constant resolves to a constructor. Arguments are popped first, and the type is
	 * popped from below them unless the constructor's owner is a simple type. Any other constant
	 * is the type itself, built through its meta object.
	 */
	private void newObject()
	{
		Object val = innerModule.getImage().getConstant(OpCodes.highBits(opcode));
		Object result;
		if (val instanceof MetaSignatures.MetaSignature)
		{
			MetaSignatures.MetaSignature metaSignature = (MetaSignatures.MetaSignature) val;
			IMetaConstructor constructor = (IMetaConstructor) FuncRefResolver.resolveMethod(metaSignature, null, process).meta;
			// тип берётся со стека, только если владелец конструктора не простой тип
			Object[] params = popArgs();
			IG5Type type = constructor.owner() instanceof G5SimpleType ? (IG5Type) constructor.owner() : (IG5Type) operands.pop();
			Object[] args = BslOperations.prepareParamsNoChecks(constructor, params, environment);
			result = constructor.invoke(type, args, process);
		}
		else
		{
			IG5Type type = (IG5Type) val;
			IMetaObject metaObject = BslOperations.getMetaObjectForType(this, type.getSpec());
			result = construct(metaObject, type, popArgs());
		}

		operands.push(result);
		++pc;
	}

	/**
	 * Loops so that a reference to a reference is followed down to a plain value.
	 */
	private Object resolveRef(Object indexed)
	{
		while (indexed instanceof IndexAccessor)
		{
			indexed = ((IndexAccessor) indexed).getIndexValue(process);
		}
		return indexed;
	}

	/**
	 * Fills the array from the end, so the first value pushed becomes params[0]. Example: count 3
	 * with a, b, c pushed gives [a, b, c].
	 */
	private Object[] popArgs()
	{
		int nArgs = InstructionPacker.unpackOperand(callFlags);
		final Object[] params = new Object[nArgs];
		for (int i = nArgs - 1; i >= 0; i--)
		{
			params[i] = operands.pop();
		}
		return params;
	}

	private Object construct(IMetaObject md, IG5Type type, Object[] args)
	{
		return BslOperations.invokeConstructor(md, type, process, environment, args, checked);
	}

	/**
	 * Creates the slot on first use and caches it until trimStackTo clears that index.
	 */
	private IndexAccessor localRef(int varIndex)
	{
		if (localSlots[varIndex] == null)
		{
			localSlots[varIndex] = new LocalSlot(varIndex);
		}
		return localSlots[varIndex];
	}

	private ValueStack<TryBlock> getTryBlocks()
	{
		if (tryBlocks == null)
		{
			tryBlocks = new ValueStack<>();
		}
		return tryBlocks;
	}

	/**
	 * Also trims locals to the block's depth with no context, so a failing close is thrown
	 * directly.
	 */
	private TryBlock popTryBlock()
	{
		TryBlock tb = tryBlocks.pop();
		trimStackTo(tb.addressDepth, null);
		return tb;
	}

	@Nullable
	private TryBlock peekTryBlock()
	{
		if (tryBlocks == null || tryBlocks.size() == 0)
		{
			return null;
		}
		return tryBlocks.peek();
	}

	private ValueStack<IteratorState> getIterators()
	{
		if (iterators == null)
		{
			iterators = new ValueStack<>();
		}
		return iterators;
	}

	private int iteratorCount()
	{
		return iterators == null ? 0 : iterators.size();
	}

	/**
	 * A count of zero or less does nothing, which also avoids touching a stack that was never
	 * created.
	 */
	private void popIterators(int count)
	{
		if (count > 0)
		{
			iterators.discard(count);
		}
	}

	/**
	 * Regular-expression errors map to their own BSL exception. Anything else goes to the
	 * environment, and a null result there makes runUntil treat the error as unhandled.
	 */
	private BslException wrapRuntime(RuntimeException e)
	{
		if ((Object) e instanceof IllegalRegularExpressionException)
		{
			return new IllegalRegularExpressionBslException(e.getMessage(), e);
		}
		return environment.wrapException(e, process);
	}

	CompiledMethod getCompiledMethod()
	{
		return method;
	}

	/**
	 * Returns the live array, so callers see later writes and trims.
	 */
	Object[] getLocals()
	{
		return locals;
	}

	@Override
	public IModuleInstanceInterface getModuleInstance()
	{
		return getModuleInstanceAdapter();
	}
}
